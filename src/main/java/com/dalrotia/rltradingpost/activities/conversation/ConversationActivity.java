package com.dalrotia.rltradingpost.activities.conversation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.adapters.MessageViewAdapter;
import com.dalrotia.rltradingpost.classes.AdHelper;
import com.dalrotia.rltradingpost.databinding.ActivityConversationBinding;
import com.dalrotia.rltradingpost.firebase.AuthHelper;
import com.dalrotia.rltradingpost.firebase.rtdb.ConversationService;
import com.dalrotia.rltradingpost.models.Conversation;
import com.dalrotia.rltradingpost.models.Message;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.functions.HttpsCallableResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * One conversation: its messages, newest at the bottom, paged back 25 at a time as the list is
 * scrolled to the top, and the message box that sends through ConversationService. Opened with
 * the conversation as Gson JSON; a moderator reviewing a report also passes the reporter's uid
 * and reads the conversation as that user, without the message box.
 */
public class ConversationActivity extends AppCompatActivity {
    public static final String EXTRA_CONVERSATION = "EXTRA_CONVERSATION";
    public static final String EXTRA_VIEWING_AS_USER = "EXTRA_VIEWING_AS_USER";

    private static final int REQUEST_CONVERSATION_INFO = 301;

    private FirebaseAnalytics mFirebaseAnalytics;
    private ActivityConversationBinding binding;
    private Conversation conversation;
    private String viewingAsUserId;

    private final List<Message> messages = new ArrayList<>();
    private MessageViewAdapter adapter;
    private Query messagesQuery;
    private ChildEventListener messagesListener;
    private boolean isLoadingOlderMessages = false;
    private boolean hasOlderMessages = true;

    private final BroadcastReceiver conversationChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            conversation = new Gson().fromJson(intent.getStringExtra(EXTRA_CONVERSATION), Conversation.class);
            markAsRead();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityConversationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("conversation_page_view", null);

        conversation = new Gson().fromJson(getIntent().getStringExtra(EXTRA_CONVERSATION), Conversation.class);
        viewingAsUserId = getIntent().getStringExtra(EXTRA_VIEWING_AS_USER);

        setupToolbar();
        setupMessageList();
        setupMessageBox();
        setupAds();

        if (conversation.getMembers() == null) {
            loadConversation();
        }
        listenForMessages();

        LocalBroadcastManager.getInstance(this).registerReceiver(conversationChangedReceiver,
                new IntentFilter("EVENT_CONVERSATION_CHANGED" + conversation.getKey()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        markAsRead();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(conversationChangedReceiver);
        if (messagesQuery != null) {
            messagesQuery.removeEventListener(messagesListener);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The info screen finishes with RESULT_OK once the conversation was deleted.
        if (requestCode == REQUEST_CONVERSATION_INFO && resultCode == RESULT_OK) {
            finish();
        }
    }

    private boolean isReadOnly() {
        return viewingAsUserId != null || conversation.getIsReadOnly();
    }

    private String getCurrentUserId() {
        return viewingAsUserId != null ? viewingAsUserId : AuthHelper.getInstance().getUid();
    }

    private void setupToolbar() {
        binding.toolbar.setNavigationOnClickListener(view -> onBackPressed());
        updateTitle();

        if (viewingAsUserId == null) {
            binding.toolbar.setOnClickListener(view -> {
                if (conversation.getMembers() == null) return;
                mFirebaseAnalytics.logEvent("conversation_info_click", null);
                Intent intent = new Intent(this, ConversationInfoActivity.class);
                intent.putExtra(EXTRA_CONVERSATION, new Gson().toJson(conversation));
                startActivityForResult(intent, REQUEST_CONVERSATION_INFO);
            });
        }
    }

    private void updateTitle() {
        binding.toolbar.setTitle(conversation.getTitle());
    }

    private void setupMessageList() {
        adapter = new MessageViewAdapter(this, messages, getCurrentUserId());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        binding.messagesRecyclerView.setLayoutManager(layoutManager);
        binding.messagesRecyclerView.setAdapter(adapter);
        binding.messagesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy < 0 && layoutManager.findFirstVisibleItemPosition() == 0) {
                    loadOlderMessages();
                }
            }
        });
    }

    private void setupMessageBox() {
        if (isReadOnly()) {
            binding.messageBoxContainer.setVisibility(View.GONE);
            return;
        }

        binding.btnSend.setOnClickListener(view -> sendMessage());
    }

    private void setupAds() {
        if (AdHelper.shouldHideAds(this)) {
            binding.flAdContainer.setVisibility(View.GONE);
        } else {
            AdHelper.createApplovinAdView(binding.flAdContainer, this);
        }
    }

    /**
     * A conversation opened by key alone (a moderator's review) gets its members from the
     * viewing user's conversation entry.
     */
    private void loadConversation() {
        ConversationService.getInstance().getConversationById(conversation.getKey(), getCurrentUserId())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        Conversation loaded = snapshot.getValue(Conversation.class);
                        if (loaded == null) return;
                        loaded.setKey(conversation.getKey());
                        conversation = loaded;
                        updateTitle();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) { }
                });
    }

    private void listenForMessages() {
        messagesQuery = ConversationService.getInstance().getMessagesByConversationId(conversation.getKey());
        messagesListener = new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                Message message = snapshot.getValue(Message.class);
                if (message == null) return;
                for (Message seen : messages) {
                    if (snapshot.getKey().equals(seen.getKey())) return;
                }

                message.setKey(snapshot.getKey());
                messages.add(message);
                adapter.notifyItemInserted(messages.size() - 1);
                binding.messagesRecyclerView.scrollToPosition(messages.size() - 1);
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) { }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) { }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) { }

            @Override
            public void onCancelled(@NonNull DatabaseError error) { }
        };
        messagesQuery.addChildEventListener(messagesListener);
    }

    private void loadOlderMessages() {
        if (isLoadingOlderMessages || !hasOlderMessages || messages.isEmpty()) return;
        isLoadingOlderMessages = true;

        ConversationService.getInstance().getMessagesByConversationId(conversation.getKey(), messages.get(0))
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        List<Message> older = new ArrayList<>();
                        for (DataSnapshot child : snapshot.getChildren()) {
                            Message message = child.getValue(Message.class);
                            if (message == null) continue;
                            message.setKey(child.getKey());
                            older.add(message);
                        }

                        hasOlderMessages = older.size() == ConversationService.MESSAGE_PAGE_SIZE;
                        messages.addAll(0, older);
                        adapter.notifyItemRangeInserted(0, older.size());
                        isLoadingOlderMessages = false;
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        isLoadingOlderMessages = false;
                    }
                });
    }

    private void sendMessage() {
        String body = binding.etMessage.getText().toString().trim();
        if (body.isEmpty()) return;

        mFirebaseAnalytics.logEvent("conversation_send_message_click", null);
        Task<HttpsCallableResult> sending = ConversationService.getInstance().sendMessage(conversation, new Message(body));
        if (sending == null) {
            Toast.makeText(this, R.string.message_not_sent, Toast.LENGTH_SHORT).show();
            return;
        }
        binding.btnSend.setEnabled(false);
        sending.addOnCompleteListener(task -> {
            binding.btnSend.setEnabled(true);
            if (task.isSuccessful()) {
                binding.etMessage.setText("");
            } else {
                Toast.makeText(this, R.string.message_not_sent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void markAsRead() {
        if (viewingAsUserId != null || conversation.getMembers() == null) return;
        ConversationService.getInstance().markConversationAsRead(conversation);
    }
}
