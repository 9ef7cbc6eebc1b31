/*
 * Checks three rules of non-UI classes without opening any screen: a conversation key built from
 * its members, the API headers read from the stored session, and the search filter title picked
 * from the search parameters.
 */
package com.dalrotia.rltradingpost.rules;

import android.content.Context;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.classes.SearchFilterTextGenerator;
import com.dalrotia.rltradingpost.models.Conversation;
import com.dalrotia.rltradingpost.models.ConversationMember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Rules the jobs rest on, in the first slice's non-UI classes. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * JUnit makes a new instance for each test, so this is the application Robolectric set up for
     * that test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void conversationIdDependsOnTheMembersNotTheirOrder() {
        Conversation ab = new Conversation(Arrays.asList(new ConversationMember("uid-a", "a"), new ConversationMember("uid-b", "b")));
        Conversation ba = new Conversation(Arrays.asList(new ConversationMember("uid-b", "b"), new ConversationMember("uid-a", "a")));
        Conversation ac = new Conversation(Arrays.asList(new ConversationMember("uid-a", "a"), new ConversationMember("uid-c", "c")));

        // Swapping the members leaves the key unchanged, while another member set gives a
        // different key.
        assertEquals(ab.getKey(), ba.getKey());
        assertNotEquals(ab.getKey(), ac.getKey());
        // hex SHA-256 of the sorted uids joined
        assertEquals(64, ab.getKey().length());
    }

    @Test
    public void apiHeadersCarryTheStoredSessionAndEmptyStringsWhenSignedOut() {
        Map<String, String> signedOut = LoggedInUser.getAPIHeaders(context);
        // Signed out, the headers hold empty strings rather than nulls.
        assertEquals("", signedOut.get("username"));
        assertEquals("", signedOut.get("token"));

        // Mode 0 is MODE_PRIVATE, and commit writes synchronously, so the next getAPIHeaders call
        // reads these values.
        context.getSharedPreferences("PREFERENCES_USER", 0).edit()
                .putString("PREF_USERNAME", "alice").putString("PREF_TOKEN", "t-1").putString("PREF_STATUS", "User").commit();
        Map<String, String> headers = LoggedInUser.getAPIHeaders(context);
        assertEquals("alice", headers.get("username"));
        assertEquals("t-1", headers.get("token"));
        assertEquals("User", headers.get("status"));
        assertEquals("YOUR_MOBILE_KEY", headers.get("mobilekey"));
    }

    @Test
    public void searchFilterTitleFollowsTheMostSpecificParameter() {
        SearchFilterTextGenerator generator = new SearchFilterTextGenerator(context);
        Map<String, String> params = new HashMap<>();
        params.put("searchType", "want");
        params.put("platform", "Any");
        assertEquals(context.getString(R.string.search_type_any_item_any_platform, context.getString(R.string.want)),
                generator.getFilterTextForParameters(params));

        // The same map keeps searchType and platform; two name entries switch the title from the
        // any-item text to the multiple-items text.
        params.put("name[0]", "Comet Tail");
        params.put("name[1]", "Spark Line");
        assertEquals(context.getString(R.string.search_type_multiple_items_on_any_platform, context.getString(R.string.want)),
                generator.getFilterTextForParameters(params));
    }
}
