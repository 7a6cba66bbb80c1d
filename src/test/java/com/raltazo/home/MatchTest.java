/*
 * Covers the match screens: signing up for a personal match with a ticket, the mall offer when the
 * user has no ticket, and a team captain signing up chosen members. It also covers reserving a
 * match from the home tab and the reward displays. Each case logs in a given user and opens a
 * detail or reserve screen with a match id and type. It then waits for the server's reply and
 * works the confirm button and the dialog it opens. Several cases open the screen again afterwards
 * to check that the server kept the change.
 */
package com.raltazo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.R;
import com.raltazo.activity.MainActivity;
import com.raltazo.activity.home.GameDetailActivity;
import com.raltazo.activity.home.GameReserveActivity;
import com.raltazo.activity.home.RewardsActivity;
import com.raltazo.activity.home.WelfareActivity;
import com.raltazo.activity.mall.MallActivity;
import com.raltazo.activity.message.MessagesChatActivity;
import com.raltazo.fragment.HomeFragment;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;

public class MatchTest extends HomeCase {
    private static final int CONFIRM = com.raltazo.game.R.id.bt_confirm;

    /**
     * Waits for the match name and for the named private list field, so the dialog that confirm
     * opens has the ticket or member list it shows.
     */
    private static GameDetailActivity detail(String id, String type, String field) {
        GameDetailActivity a = start(intent(GameDetailActivity.class, id, type));
        waitFor("the match", () -> !text(a, com.raltazo.game.R.id.text_name).isEmpty() && field(a, field) != null);
        return a;
    }

    /**
     * A missing dialog fails here as an assertion rather than later with a null pointer.
     */
    private static View dialog(GameDetailActivity a) {
        Dialog d = a.dialog;
        assertNotNull(d);
        return d.getWindow().getDecorView();
    }

    @Test
    public void personalMatchSignsUpWithATicketAndOpensItsChat() {
        login("13800070007");
        WelfareActivity welfare = start(new Intent(app(), WelfareActivity.class));
        RecyclerView rewards = welfare.findViewById(R.id.rv_base_list);
        waitFor("the welfare list", () -> data(rewards).size() == 6);
        // The claim at row 4 comes before the sign-up; the ticket dialog below then has a row 0 to
        // pick.
        clickRow(rewards, 4);
        waitForToast("领取成功");

        GameDetailActivity a = detail("1", "1", "ticketList");
        assertEquals("马上报名", text(a, CONFIRM));
        a.findViewById(CONFIRM).performClick();
        RecyclerView tickets = dialog(a).findViewById(com.raltazo.game.R.id.recycler_view);
        // Picking a ticket turns the dialog into a confirmation that names that ticket.
        clickRow(tickets, 0);
        assertEquals("是否确定使用王者荣耀单人赛门票进行报名？", text(dialog(a), R.id.text_content));
        dialog(a).findViewById(R.id.text_confirm).performClick();
        waitForToast("报名成功");
        assertEquals("已报名", text(a, CONFIRM));
        assertFalse(a.findViewById(CONFIRM).isEnabled());
        // After the sign-up, the app asks for the match's chat screen, and its ChatInfo id for
        // match 1 is sport_1.
        Intent chat = nextIntent();
        assertEquals(MessagesChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("sport_1", ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());

        // A fresh screen must show the sign-up from the server's reply, not from the first
        // screen's state.
        GameDetailActivity again = detail("1", "1", "ticketList");
        waitFor("the kept sign-up", () -> "已报名".equals(text(again, CONFIRM)));
    }

    @Test
    public void withoutATicketTheDialogOffersTheMall() {
        login("13800070009");
        GameDetailActivity a = detail("1", "1", "ticketList");
        a.findViewById(CONFIRM).performClick();
        // This user has no ticket. The dialog offers the mall, and its confirm opens the mall with
        // the user's info, while the match stays open to sign-up.
        assertEquals("您的门票不足，可前往商城购买门票", text(dialog(a), R.id.text_content));
        dialog(a).findViewById(R.id.text_confirm).performClick();
        Intent mall = nextIntent();
        assertEquals(MallActivity.class.getName(), mall.getComponent().getClassName());
        assertNotNull(mall.getSerializableExtra("BUNDLE_KEY_USER_INF"));
        assertEquals("马上报名", text(a, CONFIRM));
    }

    @Test
    public void captainSignsUpPickedMembersAndOnlyTheCaptainMay() {
        login("13800070008");
        // Match 2 is of type 2 and its detail waits for the member list; a non-captain's confirm
        // gets only a toast.
        GameDetailActivity member = detail("2", "2", "userList");
        member.findViewById(CONFIRM).performClick();
        waitForToast("您不是战队队长，需队长才可报名");

        login("13800070004");
        GameDetailActivity a = detail("2", "2", "userList");
        a.findViewById(CONFIRM).performClick();
        RecyclerView members = dialog(a).findViewById(com.raltazo.game.R.id.recycler_view);
        // The dialog lists three members, and row 1 is picked before confirming.
        waitFor("the members", () -> members.getChildCount() == 3);
        assertEquals("七号戊", text(members.getChildAt(1), com.raltazo.game.R.id.text_name));
        members.getChildAt(1).performClick();
        dialog(a).findViewById(R.id.text_confirm).performClick();
        waitForToast("报名成功");
        assertEquals("已报名", text(a, CONFIRM));

        // The picked member, logged in next, sees the sign-up on the same match.
        login("13800070005");
        GameDetailActivity picked = detail("2", "2", "userList");
        waitFor("the member's sign-up", () -> "已报名".equals(text(picked, CONFIRM)));
    }

    @Test
    public void reservableMatchFromTheHomeTabIsReservedAndStaysSo() {
        login("13800070010");
        MainActivity main = start(new Intent(app(), MainActivity.class));
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        // Page 1 of the home tab is the reservable list.
        Fragment page = home.getChildFragmentManager().getFragments().get(1);
        RecyclerView list = page.getView().findViewById(com.raltazo.game.R.id.recycler_view);
        waitFor("the reservable matches", () -> data(list).size() == 3);
        clickRow(list, 2);
        Intent open = nextIntent();
        // The same intent is started twice, so the second screen has to read the reservation back
        // from the server and leave the button disabled.
        GameReserveActivity a = start(open);
        waitFor("the match", () -> "英雄联盟周末杯".equals(text(a, com.raltazo.game.R.id.text_name)));
        assertEquals("门票：通用赛事门票", text(a, R.id.text_ticket));
        assertEquals("马上预约", text(a, CONFIRM));
        a.findViewById(CONFIRM).performClick();
        waitForToast("预约成功");
        assertEquals("已预约", text(a, CONFIRM));

        GameReserveActivity again = start(open);
        waitFor("the kept reservation", () -> "已预约".equals(text(again, CONFIRM)));
        assertFalse(again.findViewById(CONFIRM).isEnabled());
    }

    @Test
    public void rewardsShowTheTopThreeOrWinAndLoseAndAllOfThemOnTheirScreen() {
        login("13800070011");
        GameDetailActivity a = detail("1", "1", "ticketList");
        // Match 1 shows the first three places' rewards; the full list opens on its own screen
        // with four rows.
        waitFor("the rewards", () -> "500赏金".equals(text(a, R.id.text_money_1)));
        assertEquals("200赏金", text(a, R.id.text_money_2));
        assertEquals("100赏金", text(a, R.id.text_money_3));
        a.findViewById(R.id.text_rewards_all).performClick();
        RewardsActivity all = start(nextIntent());
        RecyclerView list = all.findViewById(R.id.rv_base_list);
        waitFor("all rewards", () -> list.getChildCount() == 4);
        assertEquals("全部奖励", text(all, com.raltazo.game.R.id.text_title));
        assertEquals("冠军", text(list.getChildAt(0), com.raltazo.game.R.id.text_name));
        assertEquals("第4名", text(list.getChildAt(3), com.raltazo.game.R.id.text_name));
        assertEquals("50积分", text(list.getChildAt(3), R.id.text_money));

        // Reserve screens for matches 6 and 3 show win and lose rows instead of a reward list, and
        // match 3 shows only the win row.
        GameReserveActivity two = start(intent(GameReserveActivity.class, "6", "1"));
        waitFor("win and lose", () -> "600赏金".equals(text(two, R.id.text_win)));
        assertEquals("200赏金", text(two, R.id.text_lose));
        assertEquals(View.GONE, two.findViewById(R.id.frame_rewards_list).getVisibility());
        GameReserveActivity one = start(intent(GameReserveActivity.class, "3", "1"));
        waitFor("the win row", () -> "800赏金".equals(text(one, R.id.text_win)));
        assertEquals(View.GONE, one.findViewById(R.id.frame_rewards_lose).getVisibility());
    }
}
