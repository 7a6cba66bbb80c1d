/*
 * Follows welfare and membership from the home and Mine tabs through to the balances shown. It
 * covers welfare claims, buying VIP from the balance, claiming VIP welfare, the purchase record,
 * and a purchase refused for low balance. Screens are started fresh after each change so the
 * checks read what the server kept. The Mine tab is read only once it shows the user's name.
 */
package com.raltazo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.R;
import com.raltazo.activity.MainActivity;
import com.raltazo.activity.home.WelfareActivity;
import com.raltazo.activity.member.MemberActivity;
import com.raltazo.activity.member.MemberBuyActivity;
import com.raltazo.activity.member.MemberRecordActivity;

import org.junit.Test;

public class WelfareMemberTest extends HomeCase {
    /**
     * KEY is the member screen's one-tap claim button; CONFIRM is the buy or renew button there
     * and on the buy screen, and the claim label on welfare rows.
     */
    private static final int KEY = R.id.text_key, CONFIRM = R.id.text_confirm;

    /** The Mine tab of a new main screen, once it shows the user. */
    private static Fragment mine(MainActivity main) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // Tab index 3 is Mine; its fragment is tagged mine and counts as ready once the username
        // text is filled.
        Fragment[] f = new Fragment[1];
        waitFor("the Mine tab", () -> {
            f[0] = main.getSupportFragmentManager().findFragmentByTag("mine");
            return f[0] != null && f[0].getView() != null && !text(f[0].getView(), R.id.tv_mine_username).isEmpty();
        });
        return f[0];
    }

    @Test
    public void welfareClaimReachesTheUserAndAdItemsTakeTheAdPath() {
        login("13800070001");
        MainActivity main = start(new Intent(app(), MainActivity.class));
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        // The floating image on the home tab opens the welfare list.
        home.getView().findViewById(R.id.image_float).performClick();
        WelfareActivity a = startNext();
        RecyclerView list = a.findViewById(R.id.rv_base_list);
        waitFor("the welfare list", () -> list.getChildCount() == 6);
        // Row 0 is claimed directly, while row 5 goes through an ad, as its label and count show.
        assertEquals("1余额", text(list.getChildAt(0), com.raltazo.game.R.id.text_name));
        assertEquals("立即领取", text(list.getChildAt(0), CONFIRM));
        assertEquals("领取福利", text(list.getChildAt(5), CONFIRM));
        assertEquals("领取次数：x3\n(会员x5 非会员x3)", text(list.getChildAt(5), R.id.text_count));

        // Claiming row 0 turns its label to claimed after the list reloads; tapping the ad row
        // leaves its label as it was.
        list.getChildAt(0).performClick();
        waitForToast("领取成功");
        waitFor("the claimed row", () -> list.getChildCount() == 6 && "已领取".equals(text(list.getChildAt(0), CONFIRM)));
        list.getChildAt(5).performClick();
        waitFor("the ad to answer", () -> true);
        assertEquals("领取福利", text(list.getChildAt(5), CONFIRM));

        // A new main screen shows the claimed balance: the item named 1余额 gives a bonus of 1.00.
        Fragment my = mine(start(new Intent(app(), MainActivity.class)));
        assertEquals("1.00", text(my.getView(), R.id.tv_mine_bonus));
        assertEquals("0.00", text(my.getView(), R.id.tv_mine_coins));
    }

    @Test
    public void vipIsBoughtFromBalanceThenItsWelfareIsClaimedAndRecorded() {
        login("13800070002");
        Fragment my = mine(start(new Intent(app(), MainActivity.class)));
        my.getView().findViewById(R.id.image_member).performClick();
        MemberActivity member = startNext();
        waitFor("the status", () -> "您目前还没有开通会员".equals(text(member, com.raltazo.game.R.id.text_time)));
        RecyclerView perks = member.findViewById(com.raltazo.game.R.id.recycler_view);
        // The claim button must be shown along with the three perks before it is tapped.
        waitFor("the VIP welfare", () -> data(perks).size() == 3 && member.findViewById(KEY).isShown());
        // the welfare is still open to a non-VIP: the claim button sends them to buy VIP first
        assertEquals("一键领取", text(member, KEY));
        assertTrue(member.findViewById(KEY).isEnabled());
        tap(member.findViewById(KEY));
        // nextIntent takes this intent off the queue without starting the purchase screen.
        assertEquals(MemberBuyActivity.class.getName(), nextIntent().getComponent().getClassName());

        member.findViewById(CONFIRM).performClick();
        MemberBuyActivity buy = startNext();
        RecyclerView plans = buy.findViewById(com.raltazo.game.R.id.recycler_view);
        waitFor("the plans", () -> plans.getChildCount() == 3);
        assertEquals("30天会员", text(plans.getChildAt(0), R.id.text_type));
        // Buying with no plan picked is refused with a toast.
        buy.findViewById(CONFIRM).performClick();
        assertEquals("请选择会员类型", lastToast());
        waitFor("the button to take clicks again", () -> true);
        // With plan 0 picked, the purchase succeeds, the buy screen finishes, and the still-open
        // member screen updates its status and button.
        plans.getChildAt(0).performClick();
        buy.findViewById(CONFIRM).performClick();
        waitForToast("购买成功");
        assertTrue(buy.isFinishing());
        waitFor("the new status", () -> text(member, com.raltazo.game.R.id.text_time).startsWith("有效期至："));
        assertEquals("续费会员", text(member, CONFIRM));

        MemberActivity vip = start(new Intent(app(), MemberActivity.class));
        // a tap before the user's VIP status is back opens the purchase screen instead
        waitFor("the claim button", () -> vip.findViewById(KEY).isShown() && "一键领取".equals(text(vip, KEY))
                && text(vip, com.raltazo.game.R.id.text_time).startsWith("有效期至："));
        vip.findViewById(KEY).performClick();
        waitForToast("领取成功");
        assertEquals("已领取", text(vip, KEY));
        // A reopened screen must show the claim as kept.
        MemberActivity reopened = start(new Intent(app(), MemberActivity.class));
        waitFor("the kept claim", () -> reopened.findViewById(KEY).isShown() && "已领取".equals(text(reopened, KEY)));

        // The title bar's right text opens the purchase record, which holds one 30-day plan.
        reopened.findViewById(com.raltazo.game.R.id.text_right).performClick();
        MemberRecordActivity record = startNext();
        RecyclerView rows = record.findViewById(R.id.rv_base_list);
        waitFor("the record", () -> rows.getChildCount() == 1);
        assertEquals("30天会员", text(rows.getChildAt(0), R.id.text_type));
        assertEquals("30", text(rows.getChildAt(0), R.id.text_count));

        // The Mine tab shows the balances after the purchase and the claimed VIP welfare.
        Fragment after = mine(start(new Intent(app(), MainActivity.class)));
        assertEquals("75.00", text(after.getView(), R.id.tv_mine_bonus));
        assertEquals("20.00", text(after.getView(), R.id.tv_mine_diamond));
        assertEquals("100.00", text(after.getView(), R.id.tv_mine_credits));
    }

    @Test
    public void tooLittleBalanceShowsTheServersMessageAndBuysNothing() {
        login("13800070003");
        // This user's balance is too small. The server's message is shown, the buy screen stays
        // open, and the status stays non-VIP.
        MemberBuyActivity buy = start(new Intent(app(), MemberBuyActivity.class));
        RecyclerView plans = buy.findViewById(com.raltazo.game.R.id.recycler_view);
        waitFor("the plans", () -> plans.getChildCount() == 3);
        plans.getChildAt(0).performClick();
        buy.findViewById(CONFIRM).performClick();
        waitForToast("余额不足");
        assertFalse(buy.isFinishing());
        MemberActivity member = start(new Intent(app(), MemberActivity.class));
        waitFor("the status", () -> "您目前还没有开通会员".equals(text(member, com.raltazo.game.R.id.text_time)));
    }
}
