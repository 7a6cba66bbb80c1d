package com.raltazo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.AppTestCase;
import com.raltazo.R;
import com.raltazo.activity.user.BindingActivity;
import com.raltazo.activity.user.UserHomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UserHomeTest extends AppTestCase {

    /** The first game row of the home page, laid out as on screen. */
    private static View firstGame(UserHomeActivity home) {
        RecyclerView games = home.findViewById(R.id.rv_user_home_rank);
        games.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        games.layout(0, 0, 480, 1600);
        RecyclerView.ViewHolder row = games.findViewHolderForAdapterPosition(0);
        return row == null ? null : row.itemView;
    }

    @Test
    public void bindingAGameAccountShowsOnTheReloadedHomePage() {
        Application app = RuntimeEnvironment.getApplication();
        login("13800060007");
        UserHomeActivity home = start(new Intent(app, UserHomeActivity.class));
        waitFor("the games", () -> firstGame(home) != null);
        View row = firstGame(home);
        assertEquals(View.GONE, row.findViewById(R.id.tv_wechat_shit).getVisibility());
        String game = ((TextView) row.findViewById(R.id.tv_user_inf_ranks_game)).getText().toString();

        tap(row.findViewById(R.id.tv_bind_wechat_shit));
        BindingActivity bind = startNext();
        assertEquals(game, ((TextView) bind.findViewById(R.id.tv_bind_game)).getText().toString());
        assertEquals("微信", ((TextView) bind.findViewById(R.id.tv_bind_server)).getText().toString());
        tap(bind.findViewById(R.id.btn_bind));
        assertEquals("请输入正确的游戏昵称", lastToast());
        assertFalse(bind.isFinishing());
        ((EditText) bind.findViewById(R.id.et_bind_name)).setText("六号玩家");
        tap(bind.findViewById(R.id.btn_bind));
        waitFor("the binding", bind::isFinishing);
        assertEquals("绑定成功", lastToast());

        waitFor("the reloaded home page", () -> {
            View bound = firstGame(home);
            return bound != null && "六号玩家".equals(((TextView) bound.findViewById(R.id.tv_wechat_shit)).getText().toString());
        });
        assertEquals(View.VISIBLE, firstGame(home).findViewById(R.id.tv_wechat_shit).getVisibility());
    }
}
