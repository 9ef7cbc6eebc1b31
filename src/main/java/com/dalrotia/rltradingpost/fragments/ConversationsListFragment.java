/*
 * Shows the signed-in user's conversations in a RecyclerView, kept current by a realtime database
 * child listener and extended page by page when the user scrolls to the bottom. The shared
 * conversations list is the adapter's backing data, so every listener callback, page load and edit
 * action changes it in place, re-sorts it and then notifies the adapter. Auth state drives the
 * live data: a signed-in user gets a fresh child listener, and the listener is removed again in
 * onDestroyView. After list changes the fragment refreshes the options menu and the empty-state
 * view, and sends local broadcasts with the total unread count and the updated conversation. An
 * edit mode, switched from the menu, shows a bar for marking conversations read or hiding them.
 */
package com.dalrotia.rltradingpost.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.RLTPApplication;
import com.dalrotia.rltradingpost.adapters.ConversationViewAdapter;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.customui.EmptyRecyclerViewLayout;
import com.dalrotia.rltradingpost.firebase.AuthHelper;
import com.dalrotia.rltradingpost.firebase.rtdb.ConversationService;
import com.dalrotia.rltradingpost.models.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ConversationsListFragment extends Fragment implements FirebaseAuth.AuthStateListener {

    /**
     * Grace period in milliseconds after the app comes to the foreground during which unread
     * updates do not vibrate.
     */
    private static final long NOTIFICATION_DELAY_TIME = 5000L;

    private RecyclerView recyclerView;

    /**
     * Shared by reference with the adapter, so it must be changed in place and never reassigned,
     * or the adapter would keep showing the old list.
     */
    private List<Conversation> conversations = new ArrayList<>();
    private ConversationViewAdapter adapter;
    private EmptyRecyclerViewLayout emptyRecyclerViewLayout;

    /**
     * Chooses which menu item onCreateOptionsMenu keeps and whether the manage bar is visible;
     * changed only through setEditing.
     */
    private boolean isEditing;

    private RelativeLayout rlManageMessagesContainer;
    private Button btnRead;
    private Button btnDelete;

    // NOTE: See 'retrieveNextPageOfConversations' function for details
    private boolean noMoreConversationsToPull;

    /**
     * Kept with its listener so that exactly this pair can be detached later; both are null while
     * nothing is attached.
     */
    private Query conversationsQuery;
    private ChildEventListener conversationsListener;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Registering the auth listener is what starts the first data load, and its callback reads
        // recyclerView, so the views must be set up before it.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_conversations_list, container, false);
        setupRecyclerView(view);
        setupManageMessagesBar(view);
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance(FirebaseApp.getInstance());
        firebaseAuth.addAuthStateListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance(FirebaseApp.getInstance());
        firebaseAuth.removeAuthStateListener(this);
        // Drops the live listener along with the views, because its callbacks touch the adapter
        // and the empty-state view.
        removeChildConversationListener();
    }

    /**
     * Detaches the current child listener if there is one and clears both fields, so the method is
     * safe to call repeatedly. Calling it first in addChildConversationListeners keeps repeated
     * sign-in events from stacking listeners that would each insert the same conversations.
     */
    private void removeChildConversationListener() {
        if (conversationsQuery != null && conversationsListener != null) {
            conversationsQuery.removeEventListener(conversationsListener);
        }
        conversationsQuery = null;
        conversationsListener = null;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // hide menu when no conversations
        if (conversations.isEmpty()) {
            return;
        }

        inflater.inflate(R.menu.conversation_list_menu, menu);

        // The layout holds both the manage and done items; exactly one is removed, so the menu
        // acts as a toggle for isEditing.
        if (isEditing) {
            menu.removeItem(R.id.manage_conversations);
        } else {
            menu.removeItem(R.id.done);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        if (item.getItemId() == R.id.manage_conversations) {
            setEditing(true);

            mFirebaseAnalytics.logEvent("messages_manage_messages_list_click", null);
        } else if (item.getItemId() == R.id.done) {
            setEditing(false);
            mFirebaseAnalytics.logEvent("manage_messages_list_done_click", null);
        }

        return super.onOptionsItemSelected(item);
    }

    // AuthStateListener Overrides

    @Override
    public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {

        // With a user present, the listener is (re)attached; otherwise it tries to sign in again
        // from stored preferences and reports the null user to Crashlytics either way.
        if (firebaseAuth.getCurrentUser() != null) {
            addEventListeners(recyclerView.getContext());
        } else {
            SharedPreferences prefs = recyclerView.getContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);

            String email = prefs.getString("PREF_EMAIL", null);
            String password = prefs.getString("PREF_PASSWORD", null);

            if (email != null && password != null) {
                AuthHelper.getInstance().signInWithEmailAndPassword(email, password);

                FirebaseCrashlytics.getInstance().setCustomKey("timestamp", new Date().getTime());
                FirebaseCrashlytics.getInstance().recordException(new Exception(
                        "ConversationListFragment firebaseAuth.getCurrentUser() is null - trying to re-auth"));
            } else {
                FirebaseCrashlytics.getInstance().setCustomKey("timestamp", new Date().getTime());
                FirebaseCrashlytics.getInstance().recordException(new Exception(
                        "ConversationListFragment firebaseAuth.getCurrentUser() is null AND either email or password is also null"));
            }
        }
    }

    /**
     * Smooth-scrolls so that item 0 snaps to the top edge instead of only just becoming visible;
     * nothing happens when the fragment is detached or there is no layout manager.
     */
    public void scrollToTop() {
        if (getContext() == null) return;

        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        smoothScroller.setTargetPosition(0);

        if (recyclerView.getLayoutManager() != null)
            recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
    }

    // ---- Private Fragment Functions -----

    private void setupRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.conversationsRecyclerView);
        emptyRecyclerViewLayout = view.findViewById(R.id.emptyRecyclerViewLayout);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new ConversationViewAdapter(conversations);
        recyclerView.setAdapter(adapter);

        // Runs whenever the selection changes in edit mode. Delete needs at least one selection.
        // With nothing selected the read button becomes "read all" and is always enabled.
        // Otherwise it is enabled only if some selected conversation has unread messages: for
        // example, if two are selected with unread counts 0 and 3, the nested search stops at the
        // second and enables it.
        this.adapter.setSelectedConversationsListener(selectedConversationIds -> {
            setDeleteButtonEnabled(!selectedConversationIds.isEmpty());

            if (selectedConversationIds.isEmpty()) {
                btnRead.setText(getText(R.string.read_all));
                setReadButtonEnabled(true);
            } else {
                btnRead.setText(getText(R.string.read));
                boolean hasSomeUnreadMessages = false;

                for (String selectedConversationId : selectedConversationIds) {
                    for (Conversation conversation : conversations) {
                        if (conversation.getKey().equals(selectedConversationId)) {
                            if (conversation.getUnreadMessagesCount() > 0) {
                                hasSomeUnreadMessages = true;
                                break;
                            }
                        }
                    }

                    // Exits the outer loop too, because the inner break leaves only the inner one.
                    if (hasSomeUnreadMessages) {
                        break;
                    }
                }
                setReadButtonEnabled(hasSomeUnreadMessages);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(1) is false at the bottom edge. Fewer than 20 loaded means
                // the first page was not full, so there is nothing more to fetch. onScrolled fires
                // repeatedly, so retrieveNextPageOfConversations guards itself.
                if (!recyclerView.canScrollVertically(1) &&
                        conversations.size() >= ConversationService.CONVERSATION_PAGE_SIZE) {

                    retrieveNextPageOfConversations();
                }
            }
        });
    }

    private void setupManageMessagesBar(View view) {
        rlManageMessagesContainer = view.findViewById(R.id.rl_manage_messages_container);
        btnRead = view.findViewById(R.id.btn_read);

        // An empty selection means "read all", which asks for confirmation first; marking a
        // selection as read happens at once.
        btnRead.setOnClickListener(view1 -> {
            if (adapter.getSelectedConversationIds().isEmpty()) {
                markAllConversationsAsRead();

                mFirebaseAnalytics.logEvent("manage_messages_list_read_all_click", null);
            } else {
                markSelectedConversationsAsRead();

                mFirebaseAnalytics.logEvent("manage_messages_list_read_click", null);
            }
        });

        btnDelete = view.findViewById(R.id.btn_delete);
        btnDelete.setOnClickListener(view1 -> {
            deleteSelectedConversations();

            mFirebaseAnalytics.logEvent("manage_messages_list_delete_click", null);
        });
        // Delete starts disabled because the edit mode starts with nothing selected.
        setDeleteButtonEnabled(false);
    }

    private void addEventListeners(Context context) {
        // The listener is attached only when LoggedInUser holds a non-empty id; otherwise the case
        // is reported and the list stays as it is.
        if (LoggedInUser.getUserId().isEmpty()) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("LoggedInUser.getUserId() is empty"));
            return;
        }

        addChildConversationListeners(context);
    }

    private void addChildConversationListeners(Context context) {
        removeChildConversationListener();
        conversationsQuery = ConversationService.getInstance().getConversationsObserver();
        conversationsListener = new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

                // remove existing conversation instance first
                for (Conversation conversation : conversations) {
                    if (conversation.getKey().equals(dataSnapshot.getKey())) {
                        conversations.remove(conversation);
                        break;
                    }
                }

                Conversation conversation = dataSnapshot.getValue(Conversation.class);

                if (conversation == null) {
                    return;
                }

                // hide conversations without a last message timestamp
                if (conversation.getLastMessageTimestamp() == 0) {
                    return;
                }

                // The key is not part of the stored value, so it is copied from the snapshot for
                // the key comparisons made elsewhere.
                conversation.setKey(dataSnapshot.getKey());

                if (conversation.getUnreadMessagesCount() > 0) {
                    createNotificationVibration(context);
                }

                // Where it is inserted does not matter because sortConversations reorders the
                // whole list straight away.
                conversations.add(0, conversation);
                sortConversations();

                adapter.notifyDataSetChanged();

                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
                setEmptyRecyclerViewLayoutVisibility();

                // Both broadcasts go out on every added child, so the badge count and any open
                // conversation screen stay in step with the listener.
                updateNotificationCount(context);
                notifyConversationUpdated(context, conversation);
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                Conversation conversation = dataSnapshot.getValue(Conversation.class);
                if (conversation == null) {
                    return;
                }

                conversation.setKey(dataSnapshot.getKey());

                // Only conversations already in the list are replaced; a changed child that is not
                // loaded is ignored, though the list is still re-sorted and the broadcasts are
                // still sent.
                for (int i = 0; i < conversations.size(); i++) {
                    Conversation c = conversations.get(i);
                    if (c.getKey().equals(conversation.getKey())) {
                        // Vibrates only when the unread count goes up, for example from 1 to 2,
                        // not when it drops because messages were read.
                        if (c.getUnreadMessagesCount() < conversation.getUnreadMessagesCount()) {
                            createNotificationVibration(context);
                        }

                        conversations.set(i, conversation);
                        break;
                    }
                }

                sortConversations();
                adapter.notifyDataSetChanged();

                updateNotificationCount(context);
                notifyConversationUpdated(context, conversation);
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
                // Uses the iterator for removal to avoid a ConcurrentModificationException; at
                // most one entry is removed because keys are unique in the list.
                for (Iterator<Conversation> iterator = conversations.iterator(); iterator.hasNext();) {
                    Conversation conversation = iterator.next();
                    if (conversation.getKey().equals(dataSnapshot.getKey())) {
                        iterator.remove();
                        adapter.notifyDataSetChanged();
                        if (getActivity() != null) {
                            getActivity().invalidateOptionsMenu();
                        }

                        setEmptyRecyclerViewLayoutVisibility();

                        updateNotificationCount(context);

                        break;
                    }
                }
            }

            // Left empty because sortConversations fixes the order on every add and change,
            // whatever order the database reports.
            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.e(this.getClass().getName(), databaseError.getMessage() + " - " + databaseError.getDetails());

                FirebaseCrashlytics.getInstance().setCustomKey("error", databaseError.getMessage() + " - " + databaseError.getDetails());
                FirebaseCrashlytics.getInstance().setCustomKey("path", "/conversations/" + AuthHelper.getInstance().getUid());
                FirebaseCrashlytics.getInstance().setCustomKey("uid", AuthHelper.getInstance().getUid());
                FirebaseCrashlytics.getInstance().setCustomKey("timestamp", new Date().getTime());
                FirebaseCrashlytics.getInstance().recordException(new Exception("getConversationsObserver"));
            }
        };
        conversationsQuery.addChildEventListener(conversationsListener);
    }

    /**
     * Pinned conversations come first, and within each group the newest last message comes first.
     * For example, pinned A (Monday), unpinned B (Wednesday) and unpinned C (Tuesday) sort as A,
     * B, C.
     */
    private void sortConversations() {
        Collections.sort(conversations, (o1, o2) -> {
            if (o1.getIsPinned() && !o2.getIsPinned()) {
                return -1;
            } else if (!o1.getIsPinned() && o2.getIsPinned()) {
                return 1;
            } else {
                return o2.getLastMessageSentDate().compareTo(o1.getLastMessageSentDate());
            }
        });
    }

    /**
     * Adds up the unread counts of the loaded conversations only, so conversations on pages not
     * yet fetched do not count; for example, counts 2, 0 and 5 broadcast 7.
     */
    private void updateNotificationCount(Context context) {
        int notificationCount = 0;
        for (Conversation conversation : conversations) {
            notificationCount += conversation.getUnreadMessagesCount();
        }

        Intent countUpdateIntent = new Intent("EVENT_UPDATE_NOTIFICATION_COUNT");
        countUpdateIntent.putExtra("EXTRA_NOTIFICATION_COUNT", notificationCount);

        LocalBroadcastManager.getInstance(context).sendBroadcast(countUpdateIntent);
    }

    private void notifyConversationUpdated(Context context, Conversation conversation) {
        // The conversation key is part of the action string, so only receivers registered for that
        // one conversation get the update; the conversation travels as Gson JSON.
        Intent conversationUpdatedIntent = new Intent("EVENT_CONVERSATION_CHANGED" + conversation.getKey());
        conversationUpdatedIntent.putExtra("EXTRA_CONVERSATION", new Gson().toJson(conversation));

        LocalBroadcastManager.getInstance(context).sendBroadcast(conversationUpdatedIntent);
    }

    private void createNotificationVibration(Context context) {
        // If the app came to the foreground less than 5000 ms ago, the vibration is skipped. For
        // example, foregrounded at time T, an unread update at T+3000 stays silent and one at
        // T+6000 vibrates.
        if (RLTPApplication.getForegroundedTime().getTime() + NOTIFICATION_DELAY_TIME > new Date().getTime()) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        // Vibration is on unless the user has turned the preference off; it lasts 300 ms.
        if (prefs.getBoolean("PREF_MESSAGE_VIBRATION", true)) {
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null) {
                v.vibrate(300);
            }
        }
    }

    /**
     * The single place that switches edit mode: it updates the adapter's selection mode, shows or
     * hides the manage bar and rebuilds the menu so that manage and done swap.
     */
    private void setEditing(boolean editing) {
        this.isEditing = editing;
        adapter.setEditing(isEditing);

        rlManageMessagesContainer.setVisibility(isEditing ? View.VISIBLE : View.GONE);

        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * A disabled button is drawn at half opacity so that its state can be seen.
     */
    private void setReadButtonEnabled(boolean enabled) {
        btnRead.setEnabled(enabled);

        if (enabled) {
            btnRead.setAlpha(1.0f);
        } else {
            btnRead.setAlpha(0.5f);
        }
    }

    private void setDeleteButtonEnabled(boolean enabled) {
        btnDelete.setEnabled(enabled);

        if (enabled) {
            btnDelete.setAlpha(1.0f);
        } else {
            btnDelete.setAlpha(0.5f);
        }
    }

    /**
     * After confirmation it updates the server and sets every loaded count to zero straight away,
     * so the list does not wait for the child listener to report the change.
     */
    private void markAllConversationsAsRead() {
        if (getContext() == null) {
            return;
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), R.style.DialogTheme);
        alert.setTitle(getString(R.string.mark_all_as_read_title));
        alert.setMessage(getString(R.string.mark_all_as_read_confirmation));
        alert.setPositiveButton(getString(R.string.yes), (dialog, whichButton) -> {
                    ConversationService.getInstance().markAllConversationsAsRead();

                    for (Conversation conversation : conversations) {
                        conversation.setUnreadMessagesCount(0);
                    }
                    adapter.notifyDataSetChanged();

                    setEditing(false);
                }
        );

        alert.setNegativeButton(getString(R.string.cancel), (dialog, whichButton) -> {
        });
        AlertDialog dialog = alert.create();
        dialog.show();

        // The buttons are coloured after show() because AlertDialog creates its buttons only when
        // it is shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.colorBorder));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.colorBorder));
    }

    /**
     * Marks each selected conversation read both on the server and in the list, with no
     * confirmation, then leaves edit mode.
     */
    private void markSelectedConversationsAsRead() {
        for (String conversationId : adapter.getSelectedConversationIds()) {
            for (Conversation conversation : conversations) {
                if (conversation.getKey().equals(conversationId)) {
                    ConversationService.getInstance().markConversationAsRead(conversation);

                    conversation.setUnreadMessagesCount(0);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();

        setEditing(false);
    }

    /**
     * Asks for confirmation with the number of selected conversations, then hides each one through
     * the service and removes it from the list.
     */
    private void deleteSelectedConversations() {
        if (getContext() == null) {
            return;
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), R.style.DialogTheme);
        alert.setTitle(getString(R.string.delete_conversations_title));
        alert.setMessage(getString(R.string.delete_conversations_confirmation,
                adapter.getSelectedConversationIds().size()));
        alert.setPositiveButton(getString(R.string.delete), (dialog, whichButton) -> {
                    for (String conversationId : adapter.getSelectedConversationIds()) {
                        for (Conversation conversation : conversations) {
                            if (conversation.getKey().equals(conversationId)) {
                                ConversationService.getInstance().hideConversation(conversation);

                                // Removing inside the for-each is fine only because the loop
                                // breaks straight away.
                                conversations.remove(conversation);
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();

                    setEditing(false);
                }
        );

        alert.setNegativeButton(getString(R.string.cancel), (dialog, whichButton) -> {
        });
        AlertDialog dialog = alert.create();
        dialog.show();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.colorDeleteRed));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.colorBorder));
    }

    /**
     * Looks the view up again if the field is null, and does nothing if the fragment no longer has
     * a view.
     */
    private void setEmptyRecyclerViewLayoutVisibility() {
        if (emptyRecyclerViewLayout == null) {
            if (getView() == null) return;

            emptyRecyclerViewLayout = getView().findViewById(R.id.emptyRecyclerViewLayout);
        }

        emptyRecyclerViewLayout.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Fetches the page after the last loaded conversation and adds it to the list. The flag is set
     * before the request starts, so the repeated onScrolled calls at the bottom edge cannot start
     * a second request while this one is pending.
     */
    private void retrieveNextPageOfConversations() {
        // NOTE: This is for preventing multiple end of scroll listeners being called multiple times (prevents duplicates)
        if (noMoreConversationsToPull) {
            return;
        }

        // Load the next page of conversations (next 20)
        Conversation lastConversation = conversations.get(conversations.size() - 1);

        noMoreConversationsToPull = true;

        ConversationService.getInstance().getConversations(lastConversation).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        for (DataSnapshot childDataSnapshot : dataSnapshot.getChildren()) {
                            Conversation c = childDataSnapshot.getValue(Conversation.class);

                            if (c == null) {
                                continue;
                            }
                            if (c.getLastMessageTimestamp() > 0) {
                                c.setKey(childDataSnapshot.getKey());
                                conversations.add(c);
                            }
                        }

                        // Paging stays on only after a full page. getChildrenCount counts raw
                        // children, including those skipped for a zero timestamp, so a page of 20
                        // with 3 empty conversations still counts as full, while 12 children stop
                        // further loads.
                        noMoreConversationsToPull = (dataSnapshot.getChildrenCount() == 0 ||
                                dataSnapshot.getChildrenCount() != ConversationService.CONVERSATION_PAGE_SIZE);

                        sortConversations();
                        adapter.notifyDataSetChanged();
                        setEmptyRecyclerViewLayoutVisibility();
                        // Uses the RecyclerView's context because this callback has no context
                        // parameter.
                        updateNotificationCount(recyclerView.getContext());

                        Bundle params = new Bundle();
                        params.putLong("count", dataSnapshot.getChildrenCount());
                        mFirebaseAnalytics.logEvent("messages_pagination_load", params);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Log.e(this.getClass().getName(), databaseError.getMessage() + " - " + databaseError.getDetails());

                        FirebaseCrashlytics.getInstance().setCustomKey("error", databaseError.getMessage() + " - " + databaseError.getDetails());
                        FirebaseCrashlytics.getInstance().setCustomKey("path", "/conversations/" + AuthHelper.getInstance().getUid());
                        FirebaseCrashlytics.getInstance().setCustomKey("uid", AuthHelper.getInstance().getUid());
                        FirebaseCrashlytics.getInstance().setCustomKey("afterConversationId", lastConversation.getKey());
                        FirebaseCrashlytics.getInstance().setCustomKey("timestamp", new Date().getTime());
                        FirebaseCrashlytics.getInstance().recordException(new Exception("getConversations - pagination"));
                    }
                });
    }
}
