/*
 * Robolectric tests that drive the app's messaging screens from the outside: the messages tab with
 * its pinned system and support entries, one-to-one and group chats, match announcements, system
 * notices, result screenshots reviewed from the support centre, contacts and a demo screen. Each
 * test logs in through the inherited login helper, then either starts a screen directly or clicks
 * a view and takes the screen that click opened with startNext. Rows are read by laying a
 * RecyclerView out at a fixed size and asking its layout manager for the view at a position.
 * Seeded matches are shared by several tests, so counts that other tests can change are read from
 * the screen rather than fixed.
 */
package com.raltazo.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.raltazo.AppTestCase;
import com.raltazo.R;
import com.raltazo.activity.MainActivity;
import com.raltazo.activity.demo.DemoActivity;
import com.raltazo.activity.message.MessagesChatActivity;
import com.raltazo.activity.message.MessagesContactActivity;
import com.raltazo.activity.message.SystemMsgActivity;
import com.raltazo.activity.user.OtherHomeActivity;
import com.raltazo.activity.wallet.TopUpWithCreditActivity;
import com.raltazo.entity.event.EventCode;
import com.raltazo.utils.kotlin.SPFUtil;
import com.tencent.imsdk.IMService;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class MessagesTest extends AppTestCase {
    /**
     * Static so that the static helpers can build intents. It is reassigned before every test, so
     * a helper called before newApplication has run would use an earlier test's application.
     */
    private static Application app;

    /** Opens a group chat as GameDetailActivity does after a sign-up. */
    private static MessagesChatActivity groupChat(String room, String name) {
        // The info travels as the serializable "chatInfo" extra, the same key the first test reads
        // back with getSerializableExtra.
        ChatInfo info = new ChatInfo();
        info.setId(room);
        info.setChatName(name);
        // Group, unlike the C2C type the support entry opens, is the case in which the tests below
        // expect a match or team header.
        info.setType(TIMConversationType.Group);
        return start(new Intent(app, MessagesChatActivity.class).putExtra("chatInfo", info));
    }

    /** Lays the screen out as a frame would, so that pagers make their pages. */
    private static View laidOut(Activity screen) {
        // The decor view is returned so that callers can chain findViewById onto a view tree that
        // has just been sized.
        View root = screen.getWindow().getDecorView();
        // Both specs are EXACTLY, so every view gets a real size on a 1080 by 1920 frame; layout
        // alone would leave pagers and lists with no size and no children.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /**
     * Used where a click must be rejected with a message rather than move on to the next screen.
     */
    private static void toastShows(String text) {
        try {
            // When the expected text never appears, the AssertionError is rethrown with the toast
            // that did show, and the original is kept as its cause.
            waitFor("the toast " + text, () -> text.equals(lastToast()));
        } catch (AssertionError e) {
            throw new AssertionError("the toast was " + lastToast(), e);
        }
    }

    private static RecyclerView list(Activity screen) {
        // The list is looked up before the wait; the same view is returned once the loading
        // indicator is no longer VISIBLE, whether it became GONE or INVISIBLE.
        RecyclerView list = screen.findViewById(R.id.rv_base_list);
        waitFor("the list", () -> screen.findViewById(R.id.iv_loading).getVisibility() != View.VISIBLE);
        return list;
    }

    @Before
    public void newApplication() {
        // Taken fresh for each test, because the Robolectric application belongs to the test that
        // is running.
        app = RuntimeEnvironment.getApplication();
    }

    private static RecyclerView messagesTab() {
        // Every call starts a new MainActivity, so a second call within a test shows what a fresh
        // start of the tab loads from stored state.
        MainActivity main = start(new Intent(app, MainActivity.class));
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("message");
        // The conversation layout is looked up on each check rather than once, because it is only
        // asserted to exist after the wait.
        waitFor("the messages tab", () -> main.findViewById(R.id.conversation_layout) != null);
        RecyclerView list = ((ConversationLayout) main.findViewById(R.id.conversation_layout)).getConversationList();
        // At least two items, the system entry at position 0 and the support entry at position 1
        // that the tests then read.
        waitFor("the pinned entries", () -> list.getAdapter().getItemCount() >= 2);
        return list;
    }

    private static View row(RecyclerView list, int i) {
        // It is measured 4000 pixels tall, taller than the screen, so that more positions get
        // bound views. The list is re-measured on every call, so adapter changes since the last
        // call show up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // It returns null for a position that was not laid out, and the text helper would then
        // fail on that null.
        return list.getLayoutManager().findViewByPosition(i);
    }

    private static String text(View row, int id) {
        // The view with the given id is cast to TextView, so the id must name a TextView in that
        // row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // The titles are collected in adapter order, so indexOf of a title gives the position to
        // click, and comparing indexOf with lastIndexOf detects duplicates.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) titles.add(text(row(list, i), R.id.conversation_title));
        return titles;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // The search is depth first and checks the root itself before its children, so the first
        // match in tree order wins and null means none. The chat tests rely on the first EditText
        // and first Button under the chat layout being the input and its send button.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void messagesTabPinsSystemAndSupportOnceAndTheirTapsOpenTheirScreens() {
        login("13800120001");
        RecyclerView list = messagesTab();
        // After the first load the system entry sits at position 0 and the support entry at
        // position 1.
        assertEquals("系统消息", text(row(list, 0), R.id.conversation_title));
        assertEquals("客服", text(row(list, 1), R.id.conversation_title));

        // Posting the login result event makes the tab load a second time, which must not add the
        // pinned entries again.
        EventBus.getDefault().post(new EventCode(EventCode.CODE_LOGIN_RESULT));
        waitFor("the second pass", () -> true);
        List<String> titles = titles(list);
        // Equal first and last indexes mean the title appears once, since the assertions above
        // already found both titles.
        assertEquals(titles.indexOf("客服"), titles.lastIndexOf("客服"));
        assertEquals(titles.indexOf("系统消息"), titles.lastIndexOf("系统消息"));

        row(list, 0).performClick();
        // Row 0 opens the system message screen.
        Activity system = startNext();
        assertTrue(system instanceof SystemMsgActivity);
        row(list, 1).performClick();
        MessagesChatActivity chat = startNext();
        ChatInfo info = (ChatInfo) chat.getIntent().getSerializableExtra("chatInfo");
        // Row 1 opens a one-to-one chat whose id is the support ID stored in SPFUtil.
        assertEquals(new SPFUtil(app).getTimSupportID(), info.getId());
        assertEquals(TIMConversationType.C2C, info.getType());

        // a closed chat leaves the event bus
        ActivityController<MessagesChatActivity> closed = Robolectric.buildActivity(MessagesChatActivity.class, chat.getIntent()).setup();
        closed.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(closed.get()));
    }

    @Test
    public void aPushDeliveredToTheManifestsReceiverBecomesTheSystemEntrysPreview() throws Exception {
        login("13800120002");
        RecyclerView list = messagesTab();
        // The implicit push action is limited to this package, so only the app's own manifest
        // receivers can match.
        Intent push = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage(app.getPackageName());
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(push, 0);
        // Exactly one receiver must be declared; it is then instantiated by reflection through its
        // no-argument constructor and called directly instead of through a broadcast.
        assertEquals(1, receivers.size());
        JPushMessageReceiver receiver = (JPushMessageReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance();
        NotificationMessage message = new NotificationMessage();
        message.notificationContent = "新春杯明晚开赛";
        receiver.onNotifyMessageArrived(app, message);

        // The pushed content becomes the last-message text of the system entry at position 0, and
        // its unread marker becomes visible.
        waitFor("the preview", () -> text(row(list, 0), R.id.conversation_last_msg).equals("新春杯明晚开赛"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.conversation_unread).getVisibility());
        // The content is also stored in SPFUtil, which is how a fresh start of the tab can show it
        // again.
        assertEquals("新春杯明晚开赛", new SPFUtil(app).getLstSysMsg());
        // still the preview on a new start of the tab
        assertEquals("新春杯明晚开赛", text(row(messagesTab(), 0), R.id.conversation_last_msg));
    }

    @Test
    public void aTextSentInTheSupportChatShowsThereAndAsTheConversationsLastMessage() {
        login("13800120003");
        RecyclerView list = messagesTab();
        row(list, 1).performClick();
        MessagesChatActivity chat = startNext();
        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        // Text is entered and the send button clicked; the message list must then hold exactly one
        // item and the input must be cleared.
        find(layout, EditText.class).setText("你好，我的奖励没到账");
        find(layout, Button.class).performClick();
        waitFor("the message", () -> layout.getMessageLayout().getAdapter().getItemCount() == 1);
        assertEquals("", find(layout, EditText.class).getText().toString());
        // The chat is closed before the conversation list is checked, and that list was built
        // before the chat opened.
        chat.finish();

        String support = new SPFUtil(app).getTimSupportID();
        // Every row is scanned, because the position of the support conversation's row is not
        // fixed here.
        waitFor("the last message", () -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                View r = row(list, i);
                if (text(r, R.id.conversation_last_msg).equals("你好，我的奖励没到账")) return true;
            }
            return false;
        });
        // The first message that IMService holds for the C2C conversation with the support ID must
        // carry the sent text.
        assertEquals("你好，我的奖励没到账", IMService.messages(TIMConversationType.C2C, support).get(0).getElement().getText());
        // on a new start of the tab, with the support conversation already there, its tap still opens it
        RecyclerView again = messagesTab();
        // On a fresh tab the entry is found by its title rather than by position, and its tap must
        // still open the chat with the support ID.
        row(again, titles(again).indexOf("客服")).performClick();
        MessagesChatActivity reopened = startNext();
        assertEquals(support, reopened.<ChatLayout>findViewById(R.id.chat_layout).getChatInfo().getId());
    }

    @Test
    public void afterWritingToSupportFromTheIntegralTopUpTheTabStillPinsOneSupportEntry() {
        login("13800120011");
        TopUpWithCreditActivity top = start(new Intent(app, TopUpWithCreditActivity.class));
        // The support icon on the top-up screen opens the same support chat as the pinned entry.
        top.findViewById(R.id.iv_go_support).performClick();
        MessagesChatActivity chat = startNext();
        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        find(layout, EditText.class).setText("积分充值到账了吗");
        find(layout, Button.class).performClick();
        waitFor("the message", () -> layout.getMessageLayout().getAdapter().getItemCount() == 1);
        chat.finish();

        RecyclerView list = messagesTab();
        List<String> titles = titles(list);
        // Position 1 is still the pinned support entry after a conversation with the support
        // exists.
        assertEquals("客服", titles.get(1));
        // Titles equal to the pinned title or to the raw support ID are counted together; exactly
        // one means the real conversation is not listed again under its ID.
        assertEquals(1, titles.stream().filter(t -> t.equals("客服") || t.equals(new SPFUtil(app).getTimSupportID())).count());
    }

    @Test
    public void groupChatHeadersShowTheMatchOrTeamAndMembersOpenTheirHomePages() {
        login("13800120004");
        MessagesChatActivity chat = groupChat("sport_2", "和平精英战队联赛");
        // The header title is empty until the match loads, so non-empty text marks the load.
        TextView title = chat.findViewById(R.id.tv_group_header_title);
        waitFor("the match header", () -> title.getText().length() > 0);
        assertEquals("和平精英战队联赛", title.getText().toString());
        // other tests sign members up to this seeded match too: the header counts what the list holds
        int signedUp = ((RecyclerView) chat.findViewById(R.id.rv_race_header_member_list)).getAdapter().getItemCount();
        assertTrue(signedUp >= 2);
        assertEquals("查看全部" + signedUp + "位成员", text(chat.getWindow().getDecorView(), R.id.tv_race_group_header_members));

        chat.findViewById(R.id.tv_race_group_header_members).performClick();
        Activity members = startNext();
        // The members screen must list the same number of members as the header and show that
        // number in its title.
        RecyclerView list = list(members);
        assertEquals(signedUp, list.getAdapter().getItemCount());
        assertEquals("青龙", text(row(list, 0), R.id.tv_group_member_name));
        assertEquals("全部成员（" + signedUp + "人）", text(members.getWindow().getDecorView(), R.id.text_title));
        row(list, 1).performClick();
        // The intent is read from the shadow application, so the home page is checked without
        // being started; it is OtherHomeActivity with the string "3" under KEY_INTENT.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(OtherHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("3", home.getStringExtra("KEY_INTENT"));

        MessagesChatActivity team = groupChat("team_1", "青龙战队");
        View squad = team.findViewById(R.id.ll_squad_info);
        // A team chat shows its squad block instead of the match header, and the member count
        // there is likewise read from its list.
        waitFor("the team header", () -> squad.getVisibility() == View.VISIBLE);
        int inTeam = ((RecyclerView) team.findViewById(R.id.rv_group_header_member_list)).getAdapter().getItemCount();
        assertTrue(inTeam >= 1);
        assertEquals("查看全部" + inTeam + "位成员", text(squad, R.id.tv_group_header_members));
        team.findViewById(R.id.tv_group_header_members).performClick();
        // The full member list of the team must hold as many entries as its header list.
        assertEquals(inTeam, list(startNext()).getAdapter().getItemCount());
    }

    @Test
    public void matchAnnouncementsArePublishedByTheSupportOnlyAndThenListed() {
        login("13800120005");
        MessagesChatActivity chat = groupChat("sport_1", "王者荣耀周末单人赛");
        ImageView notices = chat.<ChatLayout>findViewById(R.id.chat_layout).getTitleBar().getRightIcon();
        waitFor("the match header", () -> notices.getVisibility() == View.VISIBLE);
        notices.performClick();
        Activity announcements = startNext();
        // The announcement count before publishing is taken from the adapter's data, the baseline
        // for the later reload.
        int before = ((BaseQuickAdapter<?, ?>) list(announcements).getAdapter()).getData().size();
        announcements.findViewById(R.id.image_right).performClick();
        Activity publish = startNext();
        ((EditText) publish.findViewById(R.id.et_announcement_desc)).setText("今晚八点开赛");
        publish.findViewById(R.id.btn_announcement_publish).performClick();
        // For this account publishing is refused with a toast, and the publish screen stays open.
        toastShows("仅参赛成员可发布公告");
        assertTrue(!publish.isFinishing());

        // The same match is reopened as the account that the later tests use as the support.
        login("13900000000");
        chat = groupChat("sport_1", "王者荣耀周末单人赛");
        ImageView icon = chat.<ChatLayout>findViewById(R.id.chat_layout).getTitleBar().getRightIcon();
        waitFor("the match header", () -> icon.getVisibility() == View.VISIBLE);
        icon.performClick();
        announcements = startNext();
        list(announcements);
        announcements.findViewById(R.id.image_right).performClick();
        publish = startNext();
        ((EditText) publish.findViewById(R.id.et_announcement_desc)).setText("今晚八点开赛");
        publish.findViewById(R.id.btn_announcement_publish).performClick();
        // This time publishing finishes the publish screen.
        waitFor("the publication", publish::isFinishing);
        RecyclerView list = announcements.findViewById(R.id.rv_base_list);
        // The announcement list that was already open reloads until it holds one more item than
        // the baseline.
        waitFor("the reload", () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == before + 1);
        // The new announcement is at the top, with a subject naming its publisher.
        assertEquals("今晚八点开赛", text(row(list, 0), R.id.tv_announcement_content));
        assertEquals("发布人客服小欧", text(row(list, 0), R.id.tv_announcement_subject));
    }

    @Test
    public void anAnnouncementPublishedOnceTheSecondPageIsShownReloadsTheFirstPage() {
        login("13900000000");
        MessagesChatActivity chat = groupChat("sport_3", "英雄联盟新春杯");
        ImageView icon = chat.<ChatLayout>findViewById(R.id.chat_layout).getTitleBar().getRightIcon();
        waitFor("the match header", () -> icon.getVisibility() == View.VISIBLE);
        icon.performClick();
        Activity announcements = startNext();
        RecyclerView list = list(announcements);
        // Thirteen announcements are published in turn; before the last one the list is scrolled
        // to its end so that the second page is showing.
        for (int i = 1; i <= 13; i++) {
            if (i == 13) {
                list.scrollBy(0, 100000);
                // Twelve existing announcements spread over two pages of ten appear as 12 items
                // once the second page has loaded.
                waitFor("the second page", () -> list.getAdapter().getItemCount() == 12);
            }
            announcements.findViewById(R.id.image_right).performClick();
            Activity publish = startNext();
            String content = "公告" + i;
            ((EditText) publish.findViewById(R.id.et_announcement_desc)).setText(content);
            publish.findViewById(R.id.btn_announcement_publish).performClick();
            // After i announcements the reload shows min(i, 10) items: 3 after the third, 10 after
            // the twelfth, and 10 again after the thirteenth, which means the shown second page
            // was replaced by a reload of the first.
            int shown = Math.min(i, 10);
            waitFor("the reload with " + content, () -> {
                View top = list.getLayoutManager().findViewByPosition(0);
                TextView first = top == null ? null : top.findViewById(R.id.tv_announcement_content);
                // The top row is checked as well, so each reload must show the newest announcement
                // first; its view may not exist yet, hence the null checks.
                return list.getAdapter().getItemCount() == shown && first != null && content.equals(first.getText().toString());
            });
        }
    }

    @Test
    public void systemMessagesListTheServersNoticesNewestFirstAndOpenTheirDetails() {
        login("13800120006");
        row(messagesTab(), 0).performClick();
        Activity system = startNext();
        RecyclerView list = list(system);
        // The server holds three notices for this account, with the newest first.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("文明参赛公告", text(row(list, 0), R.id.tv_system_msg_subject));
        // Row 2 is the last, oldest notice, and its details screen shows its full subject and
        // content.
        row(list, 2).performClick();
        Activity details = startNext();
        assertEquals("欢迎来到欧力给", text(details.getWindow().getDecorView(), R.id.tv_system_msg_details_subject));
        assertEquals("报名赛事、组建战队、加入军团，赢取丰厚赏金！",
                text(details.getWindow().getDecorView(), R.id.tv_system_msg_details_content));
    }

    @Test
    public void aPlayerUploadsResultScreenshotsTheSupportReviewsThemFromItsGroupTabAndDismissesTheGroup() {
        login("13800120010"); // 十二号甲 plays match 5 in the seed
        MessagesChatActivity chat = groupChat("sport_5", "和平精英单人挑战");
        TextView captures = chat.findViewById(R.id.tv_upload_captures);
        waitFor("the match header", () -> chat.<TextView>findViewById(R.id.tv_group_header_title).length() > 0);
        captures.performClick();
        Activity upload = startNext();
        upload.findViewById(R.id.btn_game_play_submit).performClick();
        // Submitting with no screenshot is refused with a toast.
        toastShows("请上传截图");
        RecyclerView grid = upload.findViewById(R.id.rv_game_play_images);
        // Tapping the first cell of the grid lets a picture be picked; the grid then holds 2
        // items, while the support later sees one image for this player.
        row(grid, 0).performClick();
        pickPicture(upload);
        waitFor("the upload", () -> grid.getAdapter().getItemCount() == 2);
        upload.findViewById(R.id.btn_game_play_submit).performClick();
        waitFor("the submission", upload::isFinishing);
        // After the submission the player's messages tab lists the match group under its id.
        assertTrue(titles(messagesTab()).contains("sport_5"));

        // the support's group tab lists the match group, which opens with the support's review
        login("13900000000");
        FragmentActivity support = supportCentre();
        ((TabLayout) support.findViewById(R.id.tablayout)).getTabAt(1).select();
        // A one-element array lets the lambda hand the found list back, since locals captured by a
        // lambda must be effectively final.
        RecyclerView[] groups = new RecyclerView[1];
        waitFor("the group tab", () -> {
            // The support centre is laid out on every check, so its pager can create the page of
            // the selected tab.
            laidOut(support);
            Fragment page = support.getSupportFragmentManager().findFragmentByTag("f1");
            return page != null && page.getView() != null
                    && (groups[0] = page.getView().findViewById(R.id.rv_support_conversation)).getAdapter().getItemCount() > 0;
        });
        List<String> titles = titles(groups[0]);
        assertTrue(titles.toString(), titles.contains("sport_5"));
        row(groups[0], titles.indexOf("sport_5")).performClick();
        MessagesChatActivity room = startNext();
        TextView results = room.findViewById(R.id.tv_upload_captures);
        // For the support the same header button reads as a result-screenshot review instead of an
        // upload.
        waitFor("the support's header", () -> results.getText().toString().equals("游戏结果截图"));
        results.performClick();
        Activity images = startNext();
        RecyclerView list = list(images);
        // One player uploaded, and their entry holds one image.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("十二号甲", text(row(list, 0), R.id.tv_uploaded_images_user_name));
        assertEquals(1, ((RecyclerView) row(list, 0).findViewById(R.id.rv_images)).getAdapter().getItemCount());
        // the support opens another match's screenshots too, then dismisses the first group
        row(groups[0], titles(groups[0]).indexOf("sport_4")).performClick();
        TextView other = ((Activity) startNext()).findViewById(R.id.tv_upload_captures);
        waitFor("the other header", () -> other.getText().toString().equals("游戏结果截图"));
        other.performClick();
        list(startNext());
        // Dismissing from the first screenshot list finishes that screen and also the group chat
        // it was opened from.
        images.findViewById(R.id.btn_dismiss).performClick();
        waitFor("the dismissal", images::isFinishing);
        assertEquals("解散成功", lastToast());
        assertTrue(room.isFinishing());

        login("13800120010");
        // Once the group is dismissed, the player's tab no longer lists it.
        assertFalse(titles(messagesTab()).contains("sport_5"));
    }

    /** The support centre (SupportActivity) as the support opens it from the Mine tab. */
    private static FragmentActivity supportCentre() {
        // A new MainActivity is switched to its "mine" tab, where the support entry must be
        // present and visible before it is clicked.
        MainActivity main = start(new Intent(app, MainActivity.class));
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("mine");
        waitFor("the support entry", () -> main.findViewById(R.id.tv_mine_support) != null
                && main.findViewById(R.id.tv_mine_support).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tv_mine_support).performClick();
        return startNext();
    }

    @Test
    public void theSupportCentreListsTheSupportsConversationsAndOpensThem() {
        login("13800120008");
        // The player's chat ID is read before logging out, because the support centre titles its
        // conversations by the other side's ID.
        String player = new SPFUtil(app).getTimID();
        row(messagesTab(), 1).performClick();
        MessagesChatActivity chat = startNext();
        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        find(layout, EditText.class).setText("在吗");
        find(layout, Button.class).performClick();
        chat.finish();

        login("13900000000");
        Activity support = supportCentre();
        RecyclerView[] list = new RecyclerView[1];
        // The list is looked up on a freshly laid-out window on each check, since it appears only
        // once the centre's page is built.
        waitFor("the one-to-one tab", () -> (list[0] = laidOut(support).findViewById(R.id.rv_support_conversation)) != null
                && list[0].getAdapter().getItemCount() > 0);
        int at = titles(list[0]).indexOf(player);
        assertTrue(at >= 0);
        // The player's row shows the message just sent as its last message.
        assertEquals("在吗", text(row(list[0], at), R.id.conversation_last_msg));
        row(list[0], at).performClick();
        MessagesChatActivity reply = startNext();
        assertEquals(player, reply.<ChatLayout>findViewById(R.id.chat_layout).getChatInfo().getId());
        // The reply chat opens with the player's ID and the one message already in it.
        assertEquals(1, reply.<ChatLayout>findViewById(R.id.chat_layout).getMessageLayout().getAdapter().getItemCount());
    }

    @Test
    public void contactsAndTheDemoScreensShowTheirContentWhenStartedDirectly() {
        login("13800120009");
        login("13800120009"); // a known user's login makes the support a friend
        Activity contacts = start(new Intent(app, MessagesContactActivity.class));
        RecyclerView friends = contacts.findViewById(R.id.contact_layout);
        waitFor("the friends", () -> friends.getAdapter().getItemCount() == 1);
        // The single friend row is itself a TextView, and its text is the support ID.
        assertEquals(new SPFUtil(app).getTimSupportID(), ((TextView) row(friends, 0)).getText().toString());

        ActivityController<DemoActivity> page = Robolectric.buildActivity(DemoActivity.class).setup();
        Activity demo = page.get();
        RecyclerView[] rows = new RecyclerView[1];
        // The nested list inside the demo's pages exists only after layout, so the window is laid
        // out on each check until it shows 6 rows.
        waitFor("the nested list", () -> (rows[0] = laidOut(demo).findViewById(R.id.rv_sign_up)) != null
                && rows[0].getAdapter().getItemCount() == 6);
        TabLayout tabs = demo.findViewById(R.id.tl_demo);
        assertEquals("tab 2", tabs.getTabAt(1).getText());
        assertEquals("child 2", ((TabLayout) demo.findViewById(R.id.tl_child_demo)).getTabAt(1).getText());
        // Row 5, the last of the six, has the subject "5".
        assertEquals("5", text(row(rows[0], 5), R.id.tv_sign_up_subject));

        // Recreating the controller builds a new activity from saved state, and the nested list
        // must come back with its 6 rows.
        Activity again = page.recreate().get(); // as after a rotation: the pages and their lists come back
        waitFor("the nested list again", () -> (rows[0] = laidOut(again).findViewById(R.id.rv_sign_up)) != null
                && rows[0].getAdapter().getItemCount() == 6);
    }
}
