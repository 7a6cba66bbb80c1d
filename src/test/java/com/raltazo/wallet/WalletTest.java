/*
 * Robolectric tests that walk through the wallet screens as a user would. Each test logs in, often
 * funds the account by claiming welfare rewards, reaches each screen by clicking the view that
 * launches it, then checks the shown text, toasts and list rows. The static helpers at the end do
 * the work: open clicks a view and starts the activity it launched, row and has search the
 * laid-out rows of a list for a text, layout measures the whole window at the display's size, pull
 * fakes a downward drag and toastIs waits for a given toast text. Each test logs in with a phone
 * number that no other test uses.
 */
package com.raltazo.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.raltazo.AppTestCase;
import com.raltazo.R;
import com.raltazo.activity.MainActivity;
import com.raltazo.activity.base.AbsBaseListActivity;
import com.raltazo.activity.home.WelfareActivity;
import com.raltazo.activity.mall.DiamondTopUpActivity;
import com.raltazo.activity.mall.TopUpActivity;
import com.raltazo.activity.message.MessagesChatActivity;
import com.raltazo.activity.user.QRCodeActivity;
import com.raltazo.activity.wallet.*;
import com.raltazo.game.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Issue 11: tickets, assets, withdrawals, integral top-up and the marketing centre, as a person runs them. */
@Config(qualifiers = "h1600dp")
public class WalletTest extends AppTestCase {

    /**
     * The wallet pager has three status tabs. expected holds each tab's row count once the ticket
     * is claimed during page 0: one row on the first tab and none on the other two.
     */
    @Test
    public void ticketsShowUnderTheirStatusTab() throws Exception {
        login("13800110001");
        FragmentActivity wallet = open(mine().findViewById(R.id.tv_mine_wallet));
        ViewPager2 pager = wallet.findViewById(R.id.pager);
        int[] expected = {1, 0, 0};
        for (int page = 0; page < 3; page++) {
            // Passing false jumps straight to the page without smooth scrolling, so the page is
            // chosen without any animation frames; layout then attaches the page's fragment.
            pager.setCurrentItem(page, false);
            layout(pager);
            // FragmentStateAdapter tags each page fragment "f" plus its item id, and the item id
            // equals the position unless the adapter overrides getItemId.
            String tag = "f" + page;
            // The wait checks the view as well as the fragment, because a fragment can be added
            // before its view exists, and getView would then give null below.
            waitFor("page " + page, () -> wallet.getSupportFragmentManager().findFragmentByTag(tag) != null
                    && wallet.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
            RecyclerView list = wallet.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.rv_base_list);
            if (page == 0) { // a refresh that fails with no network ends; the next one shows the ticket got meanwhile
                // The page's own first load should be finished before the network is cut, so the
                // pull below is the refresh that fails.
                awaitQuiet();
                offline(true);
                // The drag goes to the list's parent, which is the view that handles pull to
                // refresh here, as rv_base_list_srl does on the assets screen.
                pull((View) list.getParent());
                toastIs("网络连接失败");
                offline(false);
                // The ticket is issued after the page has loaded, so only the second refresh can
                // show it; a refresh left stuck by the failure would keep the count at zero.
                claim("王者荣耀单人赛门票");
                pull((View) list.getParent());
            }
            int n = expected[page];
            // rows reads the adapter's count, not the children laid out, so rows beyond the screen
            // still count.
            waitFor("the tickets of page " + page, () -> rows(list) == n);
            if (n > 0) assertNotNull(row(list, "王者荣耀单人赛门票"));
        }
    }

    @Test
    public void assetsShowBalancesAndFilterTheFundsFlow() throws Exception {
        login("13800110002");
        claim("20积分");
        claim("100金币");
        AbsBaseListActivity<?> flow = open(mine().findViewById(R.id.ll_mine_property_section));
        RecyclerView list = flow.findViewById(R.id.rv_base_list);
        waitFor("the funds flow", () -> rows(list) == 3);
        // Balances are shown with two decimals: a claim of 20 reads "20.00".
        assertEquals("20.00", text(flow, R.id.tv_properties_credit));
        assertEquals("100.00", text(flow, R.id.tv_properties_coin));
        assertNotNull(row(list, "+20积分"));

        offline(true); // a refresh that fails with no network ends, so the next one runs
        pull(flow.findViewById(R.id.rv_base_list_srl));
        toastIs("网络连接失败");
        awaitQuiet();
        offline(false);
        // The diamonds are claimed after the network is back, so the next pull both runs and finds
        // the new entry.
        claim("5钻石");
        pull(flow.findViewById(R.id.rv_base_list_srl));
        // Both parts must change: the header's diamond balance, from the user info, and the flow's
        // fourth row, the new claim.
        waitFor("the refreshed flow", () -> rows(list) == 4 && "5.00".equals(text(flow, R.id.tv_properties_diamond)));
        assertNotNull(row(list, "+5钻石"));
        awaitQuiet(); // the user info's answer reloads the list; it answers before the filter is picked

        Spinner categories = flow.findViewById(R.id.sp_properties_category);
        // The fourth category is the integral filter, as the check below shows: the flow drops
        // from four rows to two, keeping "+20积分" and losing "+100金币".
        categories.setSelection(3);
        // An AdapterView reports a selection change from its layout pass, so the selection
        // listener, and with it the filtered reload, runs only after this layout.
        layout(list);
        waitFor("the integral flow only", () -> rows(list) == 2 && row(list, "+100金币") == null);
        assertNotNull(row(list, "+20积分"));

        Application app = RuntimeEnvironment.getApplication();
        // buttons and screens are parallel arrays: each header button must start the screen at the
        // same index.
        int[] buttons = {R.id.tv_properties_withdraw, R.id.tv_properties_diamond_top_up, R.id.tv_properties_credit_top_up,
                R.id.tv_properties_credit_withdraw, R.id.tv_properties_top_up};
        Class<?>[] screens = {WithDrawActivity.class, DiamondTopUpActivity.class, TopUpWithCreditActivity.class,
                CreditWithDrawActivity.class, TopUpActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            flow.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each check sees only the
            // launch made by its own click.
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }


    @Test
    public void withdrawCashNeedsAnAmountAndABoundWechat() {
        login("13800110003");
        claim("1余额");
        Activity flow = open(mine().findViewById(R.id.ll_mine_property_section));
        // The header's buttons get their listeners only once it is bound, so a click made earlier
        // would start nothing.
        waitFor("the header", () -> flow.findViewById(R.id.tv_properties_withdraw).hasOnClickListeners());
        flow.findViewById(R.id.tv_properties_withdraw).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // Building the screen from the launched intent keeps its ActivityController, which is
        // needed later to deliver the WeChat answer through newIntent.
        ActivityController<WithDrawActivity> screen =
                Robolectric.buildActivity(WithDrawActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        WithDrawActivity draw = screen.get();
        assertEquals("可提现金额：1", text(draw, R.id.tv_withdraw_balance));
        // The amount to be received is worked out from the fee, so the amount is typed only after
        // the fee has arrived.
        waitFor("the fee", () -> draw.getFee() != null);
        EditText amount = draw.findViewById(R.id.et_with_draw_amount);
        amount.setText("1");
        // An amount of 1 shows 0.95, so the fetched fee takes 0.05 of it.
        assertEquals("实际到账：0.95元", text(draw, R.id.text_balance));

        // Under Robolectric the WeChat app is not installed, so the bind button stops at a toast;
        // the binding is done further down by handing WXEntryActivity the answer directly.
        draw.findViewById(R.id.tv_withdraw_bind_wechat).performClick();
        toastIs("你还没安装微信");
        draw.findViewById(R.id.btn_withdraw).performClick();
        toastIs("你尚未绑定微信");
        amount.setText("."); // an amount begun with its point is no number yet
        assertEquals("", text(draw, R.id.text_balance));
        draw.findViewById(R.id.btn_withdraw).performClick();
        toastIs("请输入正确的金额");
        // The same toast text comes next, so clearing the toasts makes the wait below need a new
        // one and not pass on the previous toast.
        ShadowToast.reset();
        amount.setText("");
        draw.findViewById(R.id.btn_withdraw).performClick();
        toastIs("请输入正确的金额");

        // The WeChat app's answer to the auth request, delivered to WXEntryActivity, binds the account.
        start(wechatAuthAnswer("code-110003", "withDraw"));
        // WXEntryActivity handles the answer and starts WithDrawActivity again; that intent goes
        // to the live screen through newIntent, as onNewIntent would get it.
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(WithDrawActivity.class.getName(), back.getComponent().getClassName());
        screen.newIntent(back);
        toastIs("绑定成功");
        // 5 is more than the balance of 1 claimed above, so the screen refuses it and stays open.
        amount.setText("5");
        draw.findViewById(R.id.btn_withdraw).performClick();
        toastIs("余额不足");
        assertFalse(draw.isFinishing());
        amount.setText("1");
        draw.findViewById(R.id.btn_withdraw).performClick();
        toastIs("提现成功");
        assertTrue(draw.isFinishing());

        // The reopened screen must show the account bound earlier, and the funds flow must list
        // the withdrawal as a negative entry of 1.
        WithDrawActivity again = open(flow.findViewById(R.id.tv_properties_withdraw));
        waitFor("the bound WeChat", () -> "微信用户0003".equals(text(again, R.id.tv_withdraw_bind_wechat)));
        pull(flow.findViewById(R.id.rv_base_list_srl));
        waitFor("the withdrawal in the funds flow", () -> row(flow.findViewById(R.id.rv_base_list), "-1赏金") != null);
    }

    /** A SendAuth answer as the WeChat app sends it to the app's WXEntryActivity. */
    private static Intent wechatAuthAnswer(String code, String state) {
        // The answer carries ERR_OK, so WXEntryActivity treats it as a granted login; the state is
        // the value the request sent, and "withDraw" routes the answer back to WithDrawActivity,
        // as the test above checks.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = state;
        Bundle extras = new Bundle();
        // toBundle writes the answer's fields into the extras under the keys the SDK reads when it
        // handles the intent.
        resp.toBundle(extras);
        String content = "weixin://sendresp", wechat = "com.tencent.mm";
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", wechat)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, wechat))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH);
    }

    @Test
    public void withdrawIntegralShowsInHistoryAndDetail() {
        login("13800110004");
        claim("20积分");
        Activity flow = open(mine().findViewById(R.id.ll_mine_property_section));
        waitFor("the header", () -> flow.findViewById(R.id.tv_properties_credit_withdraw).hasOnClickListeners());
        CreditWithDrawActivity draw = open(flow.findViewById(R.id.tv_properties_credit_withdraw));
        // The full 20 claimed is shown as withdrawable.
        assertEquals("可提现积分：￥20.00", text(draw, R.id.tv_withdraw_balance));
        waitFor("the fee rule", () -> text(draw, R.id.text_rule).length() > 0);
        assertEquals("提现手续费5.0%，最低手续费10.00积分", text(draw, R.id.text_rule));
        EditText credit = draw.findViewById(R.id.edit_credit);
        // With the rule above, 8 is below the 10-point minimum, so nothing is computed and the
        // field stays empty.
        credit.setText("8");
        assertEquals("", text(draw, R.id.text_credit));
        draw.findViewById(R.id.btn_withdraw).performClick();
        // The address is checked before the amount: with no address the toast repeats the address
        // field's hint.
        toastIs(draw.<EditText>findViewById(R.id.edit_address).getHint().toString());
        draw.<EditText>findViewById(R.id.edit_address).setText("addr-110004");
        draw.findViewById(R.id.btn_withdraw).performClick();
        toastIs("单次提现不能少于10积分");

        credit.setText("20");
        // For 20 the fee is the larger of 5% of 20, which is 1, and the minimum of 10, so 10 goes
        // as fee and 20 - 10 = 10 is received.
        assertEquals("10.00", text(draw, R.id.text_credit));
        assertEquals("10.00", text(draw, R.id.text_fee));
        credit.setText("."); // an amount begun with its point is no number yet
        assertEquals("", text(draw, R.id.text_credit) + text(draw, R.id.text_fee));
        credit.setText("20");
        draw.findViewById(R.id.btn_withdraw).performClick();
        toastIs("积分提现提交审核成功");
        // The first request already took the whole 20 for review, so the same request again finds
        // too few points.
        credit.setText("20");
        draw.findViewById(R.id.btn_withdraw).performClick();
        toastIs("积分不足");

        CreditHistoryActivity history = open(draw.findViewById(R.id.text_right));
        RecyclerView list = history.findViewById(R.id.rv_base_list);
        waitFor("the history", () -> rows(list) == 1);
        // The history rows must be laid out before getChildAt(0) can return the first one.
        layout(list);
        CreditDetailActivity detail = open(list.getChildAt(0));
        assertEquals("审核中", text(detail, R.id.text_reason));
        // The detail screen shows one decimal (20.0), while the entry screen showed two.
        assertEquals("20.0", text(detail, R.id.text_credit));
        assertEquals("10.0", text(detail, R.id.text_amount));
        assertEquals("addr-110004", text(detail, R.id.text_address));
    }

    @Test
    public void integralTopUpWithScreenshotShowsInRedeemHistory() {
        login("13800110005");
        Activity flow = open(mine().findViewById(R.id.ll_mine_property_section));
        waitFor("the header", () -> flow.findViewById(R.id.tv_properties_credit_top_up).hasOnClickListeners());
        TopUpWithCreditActivity top = open(flow.findViewById(R.id.tv_properties_credit_top_up));
        // The platform address comes from the server, so the wait keeps the copy from picking up
        // an empty field.
        waitFor("the platform address", () -> text(top, R.id.et_redeem_address).length() > 0);
        String address = text(top, R.id.et_redeem_address);
        top.findViewById(R.id.tv_credit_redeem_copy).performClick();
        ClipboardManager clip = (ClipboardManager) top.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(address, clip.getPrimaryClip().getItemAt(0).getText().toString());

        // With no personal address entered, the submit is refused before any screenshot is needed.
        top.findViewById(R.id.btn_submit).performClick();
        toastIs("请输入正确的个人地址");
        RecyclerView shots = top.findViewById(R.id.rv_credit_redeem);
        layout(shots);
        // The list starts with one row, the one that starts picking a picture; after one upload it
        // holds two.
        shots.getChildAt(0).performClick();
        pickPicture(top);
        waitFor("the uploaded screenshot", () -> rows(shots) == 2);
        top.<EditText>findViewById(R.id.et_redeem_user_address).setText("mine-110005");
        top.findViewById(R.id.btn_submit).performClick();
        toastIs("提交成功");
        assertTrue(top.isFinishing());

        RedeemHistoryActivity history = open(top.findViewById(R.id.image_right));
        RecyclerView list = history.findViewById(R.id.rv_base_list);
        waitFor("the request in the history", () -> rows(list) == 1);
        // The request's row shows today's date as yyyy-MM-dd; Locale.US keeps the digits ASCII, as
        // in the text being searched.
        assertNotNull(row(list, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())));

        // The support button still works after the screen has started finishing, and opens the
        // chat whose ChatInfo id is "1".
        top.findViewById(R.id.iv_go_support).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessagesChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1", ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
    }

    @Test
    public void marketingShowsInviteesIncomeAndPoster() {
        // The first login buys diamonds from its balance and then withdraws; the second login
        // checks the marketing centre, where only the purchase should earn commission.
        login("13900000002");
        Activity flow = open(mine().findViewById(R.id.ll_mine_property_section));
        waitFor("the header", () -> flow.findViewById(R.id.tv_properties_diamond_top_up).hasOnClickListeners());
        Activity diamonds = open(flow.findViewById(R.id.tv_properties_diamond_top_up));
        waitFor("the top-up options", () -> diamonds.findViewById(R.id.btn_purchase).isEnabled());
        diamonds.<RadioButton>findViewById(R.id.arb_payment_method_balance).setChecked(true);
        diamonds.findViewById(R.id.btn_purchase).performClick();
        toastIs("充值成功!");
        // A withdrawal is no purchase: the inviter and the legion owner earn nothing from it.
        flow.findViewById(R.id.tv_properties_withdraw).performClick();
        ActivityController<WithDrawActivity> screen = Robolectric.buildActivity(WithDrawActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        start(wechatAuthAnswer("code-100003", "withDraw"));
        screen.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        toastIs("绑定成功");
        screen.get().<EditText>findViewById(R.id.et_with_draw_amount).setText("10");
        screen.get().findViewById(R.id.btn_withdraw).performClick();
        toastIs("提现成功");

        login("13900000001");
        MarketingActivity market = open(mine().findViewById(R.id.tv_mine_marketing_center));
        assertEquals("ID: 100002", text(market, R.id.tv_marketing_user_id));
        InvitedListActivity invited = open(market.findViewById(R.id.tv_marketing_invited));
        RecyclerView people = invited.findViewById(R.id.rv_base_list);
        waitFor("the invitees", () -> rows(people) == 2);
        assertNotNull(row(people, "白虎"));
        assertNotNull(row(people, "ID100004"));

        FragmentActivity gains = open(market.findViewById(R.id.tv_marketing_gains));
        ViewPager2 pager = gains.findViewById(R.id.pager);
        // cut holds the commission expected on each income tab, in page order.
        String[] cut = {"佣金：￥：0.60", "佣金：￥：0.30"};
        for (int page = 0; page < 2; page++) {
            pager.setCurrentItem(page, false);
            layout(pager);
            String tag = "f" + page, want = cut[page];
            waitFor("income page " + page, () -> gains.getSupportFragmentManager().findFragmentByTag(tag) != null
                    && gains.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
            RecyclerView list = gains.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.rv_base_list);
            waitFor("the income " + want, () -> row(list, want) != null);
            // Exactly one row per tab: the purchase made above; the withdrawal adds none.
            assertEquals(1, rows(list));
            assertTrue(has(row(list, want), "白虎"));
        }

        QRCodeActivity poster = open(market.findViewById(R.id.tv_marketing_qrcode));
        assertEquals("青龙", text(poster, R.id.iv_my_fucking_name));
        assertEquals("ID: 100002", text(poster, R.id.iv_my_fucking_id));
        View root = poster.findViewById(R.id.cl_root);
        // The root must have a size before a long click can reach it.
        layout(root);
        root.performLongClick();
        assertEquals(View.VISIBLE, poster.findViewById(R.id.ll_action).getVisibility());
        try {
            poster.findViewById(R.id.btn_save).performClick();
        } catch (NullPointerException e) {
            // MediaStore.insertImage re-reads the saved file with ImageDecoder, which Robolectric's graphics lack.
            assertTrue(String.valueOf(e.getStackTrace()[0]).contains("ImageDecoder"));
        }
        // The picture file is written before the failure caught above, so exactly one saved poster
        // must exist and must not be empty.
        File[] saved = poster.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("海报_") && saved[0].length() > 0);
        // A second long click shows the actions again, so that cancel can be checked hiding them.
        poster.findViewById(R.id.cl_root).performLongClick();
        poster.findViewById(R.id.btn_cancel).performClick();
        assertEquals(View.GONE, poster.findViewById(R.id.ll_action).getVisibility());
    }

    /**
     * A view that is not a TextView fails here with a ClassCastException.
     */
    private static String text(Activity a, int id) {
        return a.<TextView>findViewById(id).getText().toString();
    }

    /** Claims a welfare reward in WelfareActivity by tapping its row. */
    static void claim(String rowText) {
        // The welfare screen is started directly, not reached through the UI.
        WelfareActivity w = start(new Intent(RuntimeEnvironment.getApplication(), WelfareActivity.class));
        RecyclerView list = w.findViewById(R.id.rv_base_list);
        waitFor("the welfare row " + rowText, () -> row(list, rowText) != null);
        // Toasts are cleared before the tap, so two claims in a row that show the same success
        // toast can't pass on the earlier one.
        ShadowToast.reset();
        row(list, rowText).performClick();
        toastIs("领取成功");
    }

    /** The Mine tab of MainActivity, once it shows the user's info. */
    static MainActivity mine() {
        MainActivity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.<TabHost>findViewById(android.R.id.tabhost).setCurrentTabByTag("mine");
        // The Mine tab's header gets its click listener only after the user info is shown, which
        // is why the wait checks for the listener and not just the view.
        waitFor("the Mine tab", () -> {
            View v = main.findViewById(com.raltazo.game.R.id.tv_mine_wallet);
            return v != null && v.hasOnClickListeners();
        });
        return main;
    }

    /** Taps a view and starts the activity it opens. */
    static <T extends Activity> T open(View v) {
        // The cast to T is unchecked, so a wrong expected type fails only where the caller assigns
        // the result.
        v.performClick();
        return startNext();
    }

    /** The list row (laid out at a phone's size) that shows the text, or null. */
    static View row(RecyclerView list, String text) {
        // Laying out first binds any data changed since the last pass into rows. Only rows on
        // screen exist as children, so a row beyond the tall h1600dp window is not found.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) if (has(list.getChildAt(i), text)) return list.getChildAt(i);
        return null;
    }

    static int rows(RecyclerView list) {
        // Without an adapter this gives -1, so a wait for zero rows can't pass before the list has
        // one.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Lays out the screen at the display's size, as a frame would. */
    static void layout(View v) {
        // The whole window is laid out from its root at the exact display size, so every view on
        // screen gets its real bounds.
        View root = v.getRootView();
        DisplayMetrics d = root.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(d.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(d.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, d.widthPixels, d.heightPixels);
    }

    static boolean has(View v, String text) {
        // This is a substring match, searched depth first through the children, and an empty text
        // matches any TextView.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Pulls the view down with a finger, as for pull to refresh. */
    static void pull(View v) {
        // The view needs a size first, or the touch at (300, 300) would fall outside it.
        layout(v);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        // Every event uses the same time t. The moves run from y 320 to 880 in steps of 40, which
        // is 15 events, and the release comes at 900, a drag of 600 pixels in the view's own
        // coordinates.
        for (int y = 320; y <= 900; y += 40) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 300, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300, 900, 0));
    }

    static void toastIs(String text) {
        try {
            waitFor("the message " + text, () -> text.equals(lastToast()));
        } catch (AssertionError e) {
            // The failure also names the last toast shown, so a wrong message can be told apart
            // from no message at all.
            throw new AssertionError(e.getMessage() + ", the last one shown: " + lastToast());
        }
    }

}
