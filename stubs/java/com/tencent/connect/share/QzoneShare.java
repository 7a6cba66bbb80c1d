// Stands in for the QQ SDK's QzoneShare: the keys of a share-to-Qzone request.
package com.tencent.connect.share;

public final class QzoneShare {
    public static final String SHARE_TO_QZONE_KEY_IMAGE_URL = "imageUrl";

    private QzoneShare() {
    }
}
