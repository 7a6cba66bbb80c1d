package com.raltazo.dialog;

/**
 * Window settings for PickDialog. Built with the defaults: a full-screen window with no padding
 * and the theme's dim, background and animations.
 */
public class WindowParams {

    private float dimAmount = -1;
    private int left, top, right, bottom;
    private int backgroundDrawableResource;
    private int animationStyle;
    private int width, height;

    /** -1 keeps the theme's dim. */
    public float getDimAmount() {
        return dimAmount;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    /** 0 keeps the theme's background. */
    public int getBackgroundDrawableResource() {
        return backgroundDrawableResource;
    }

    /** 0 keeps the theme's animations. */
    public int getAnimationStyle() {
        return animationStyle;
    }

    /** 0 (with getHeight) keeps the full-screen size. */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {
        public WindowParams build() {
            return new WindowParams();
        }
    }
}
