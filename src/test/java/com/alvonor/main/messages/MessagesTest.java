package com.alvonor.main.messages;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvonor.main.Activity.ChatActivity.ChatActivity;
import com.alvonor.main.Application.ApplicationRunTime;
import com.alvonor.main.Backend;
import com.alvonor.main.Model.response.User;
import com.alvonor.main.R;
import com.alvonor.main.Utils.StringMd5Utils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The messages area: replies, @-mentions and likes, system notifications, the @ picker, the
 * blacklist, chat and push.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        User.logout();
    }

    private static String unique(String name) {
        return name + System.nanoTime() % 100000;
    }

    private static String text(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    /** Chat: the title names the other user, a sent message shows and reaches them, unread. */
    @Test
    public void chatSendsAndReceives() {
        String bob = unique("bob");
        String ann = unique("ann");
        Backend.signIn(bob);
        Backend.signIn(ann);
        EMMessage incoming = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        incoming.setFrom(StringMd5Utils.encode32LowercaseMd5(bob));
        incoming.addBody(new TextMessageBody("hi ann"));
        EMChatManager.getInstance().receiveMessage(incoming);
        EMConversation withBob = EMChatManager.getInstance().getConversation(StringMd5Utils.encode32LowercaseMd5(bob));
        assertEquals(1, withBob.getUnreadMsgCount());

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(ApplicationRunTime.getAppContext(), ChatActivity.class)
                .putExtra("userId", StringMd5Utils.encode32LowercaseMd5(bob))).setup().get();
        TextView title = chat.findViewById(R.id.titlebar_center_text);
        Backend.waitFor(() -> bob.equals(title.getText().toString()));
        ListView list = chat.findViewById(R.id.chat_listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("hi ann", text(list, 0));
        assertEquals(0, withBob.getUnreadMsgCount());

        ((EditText) chat.findViewById(R.id.chat_edittext)).setText("  ");
        chat.findViewById(R.id.chat_send).performClick();
        assertEquals(1, list.getAdapter().getCount());
        ((EditText) chat.findViewById(R.id.chat_edittext)).setText("hello bob");
        chat.findViewById(R.id.chat_send).performClick();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("hello bob", text(list, 1));
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_edittext)).getText().toString());

        Backend.signIn(bob);
        EMConversation withAnn = EMChatManager.getInstance().getConversation(StringMd5Utils.encode32LowercaseMd5(ann));
        assertEquals(1, withAnn.getUnreadMsgCount());
        assertEquals("hello bob", ((TextMessageBody) withAnn.getLastMessage().getBody()).getMessage());
    }
}
