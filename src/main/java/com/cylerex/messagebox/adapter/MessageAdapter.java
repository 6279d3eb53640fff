/*
 * RecyclerView adapter shared by the conversation and message screens. A row's view type comes
 * from the type field, plus a trailing footer row once the adapter is attached to a
 * PullRefreshRecyclerView; onCreateViewHolder and onBindViewHolder dispatch on that type. Message
 * rows also have a multi-select mode. A long press enters it, later taps toggle rows in
 * selectedMessages, and ItemChangeListener hears each change until the caller ends the mode with
 * exitSelectionMode.
 */
package com.cylerex.messagebox.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.font.MessageUtils;
import com.cylerex.messagebox.widget.RoundImageView;
import com.cylerex.messagebox.widget.recyclerView.PullRefreshRecyclerView;
import com.cylerex.messagelib.db.ChatRecord;
import com.cylerex.messagelib.db.NotificationMsg;
import com.cylerex.messagelib.util.ImageCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves one of two lists: an app's conversations (type 0) or one conversation's messages
 * (type 1). The lists are the caller's own; refresh/refreshData redraw them after changes. In a
 * PullRefreshRecyclerView the recycler's footer is appended as the last row.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types. The first two equal the values callers pass as type, so getItemViewType can
     * return type itself for every row that is not the footer.
     */
    private static final int TYPE_CHAT = 0;
    private static final int TYPE_MESSAGE = 1;
    private static final int TYPE_FOOTER = 2;

    private LayoutInflater inflater;
    private int type;
    private List<ChatRecord> chatRecords;
    private List<NotificationMsg> messages;
    /**
     * Null until the adapter is attached to a PullRefreshRecyclerView; while it is null there is
     * no footer row.
     */
    private View footerView;

    /**
     * True from the first long press on a message until exitSelectionMode. Deselecting every row
     * does not turn it off.
     */
    private boolean selectionMode;
    private List<NotificationMsg> selectedMessages = new ArrayList<>();

    private OnItemClickListener onItemClickListener;
    private ItemChangeListener itemChangeListener;
    private ScrollItemListener scrollItemListener;

    /**
     * Conversation-list constructor: type is TYPE_CHAT and messages stays null.
     */
    public MessageAdapter(Context context, List<ChatRecord> chatRecords) {
        this.chatRecords = chatRecords;
        this.type = TYPE_CHAT;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Message-list constructor. getItemCount reads messages only when type is TYPE_MESSAGE.
     */
    public MessageAdapter(Context context, List<NotificationMsg> messages, int type) {
        this.messages = messages;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setItemChangeListener(ItemChangeListener listener) {
        this.itemChangeListener = listener;
    }

    public void setScrollItemListener(ScrollItemListener listener) {
        this.scrollItemListener = listener;
    }

    public void setData(List<ChatRecord> chatRecords) {
        // Swaps in a new conversation list by reference and redraws every row.
        this.chatRecords = chatRecords;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    /**
     * The live selection, in the order the rows were picked. exitSelectionMode empties it.
     */
    public List<NotificationMsg> getSelectedMessages() {
        return selectedMessages;
    }

    public void exitSelectionMode() {
        // Clears the selection in place, so a list obtained from getSelectedMessages is emptied
        // too, then redraws the rows without the activated state.
        selectionMode = false;
        selectedMessages.clear();
        notifyDataSetChanged();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * All rows, the footer row included.
     */
    public int getMessageCount() {
        return getItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Any other RecyclerView leaves footerView null, so the adapter shows plain rows only.
        if (recyclerView instanceof PullRefreshRecyclerView) {
            footerView = ((PullRefreshRecyclerView) recyclerView).getFooterView();
        }
    }

    @Override
    public int getItemCount() {
        // Rows of the served list plus one for the footer: 5 messages with a footer give 6.
        return (type == TYPE_MESSAGE ? messages.size() : chatRecords.size()) + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position; with 6 rows, position 5 is TYPE_FOOTER.
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // ViewHolder is abstract, hence the empty subclass. Every footer holder wraps the one
            // footer view that the recycler owns.
            return new RecyclerView.ViewHolder(footerView) {
            };
        } else if (viewType == TYPE_MESSAGE) {
            return new MessageHolder(inflater.inflate(R.layout.item_message, parent, false));
        }
        return new ChatHolder(inflater.inflate(R.layout.item_chat_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Fires for every bound position, the footer row included, before the row itself is bound.
        if (scrollItemListener != null) {
            scrollItemListener.onScrollItem(position);
        }
        if (holder instanceof ChatHolder) {
            bindChat((ChatHolder) holder, position);
        } else if (holder instanceof MessageHolder) {
            bindMessage((MessageHolder) holder, position);
        }
    }

    private void bindChat(ChatHolder holder, final int position) {
        ChatRecord chatRecord = chatRecords.get(position);
        holder.titleView.setText(chatRecord.getTitle());
        holder.contentView.setText(chatRecord.getContent());
        holder.timeView.setText(MessageUtils.formatDateTimeShort(chatRecord.getUtcTime()));
        // The badge shows the unread count and is hidden when nothing is unread.
        if (chatRecord.getStatus() > 0) {
            holder.unreadView.setVisibility(View.VISIBLE);
            holder.unreadView.setText(String.valueOf(chatRecord.getStatus()));
        } else {
            holder.unreadView.setVisibility(View.GONE);
        }
        // The icon is looked up by app name and title. Falling back to the default icon keeps a
        // recycled holder from showing the previous row's picture.
        Bitmap headIcon = ImageCache.getInstance().loadImage(chatRecord.getAppName(), chatRecord.getTitle());
        if (headIcon != null) {
            holder.headView.setImageBitmap(headIcon);
        } else {
            holder.headView.setImageResource(R.drawable.default_icon);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Reports the position captured when the row was bound.
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    private void bindMessage(MessageHolder holder, final int position) {
        final NotificationMsg msg = messages.get(position);
        holder.contentView.setText(msg.getContent());
        holder.timeView.setText(MessageUtils.formatDateTimeShort(msg.getUtcTime()));
        holder.starView.setVisibility(msg.getIsCollection() ? View.VISIBLE : View.GONE);
        // Activated marks a selected row. Membership is tested with List.contains, so it depends
        // on NotificationMsg equality.
        holder.itemView.setActivated(selectedMessages.contains(msg));
        // A long press starts selection with this row picked. In selection mode it is not
        // consumed, so the click that follows toggles the row.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (selectionMode) {
                    return false;
                }
                selectionMode = true;
                selectedMessages.add(msg);
                // Redraws every row so that each one's activated state matches the new selection.
                notifyDataSetChanged();
                if (itemChangeListener != null) {
                    itemChangeListener.onSelectionModeEntered(position);
                }
                return true;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionMode) {
                    // remove returns false when the message was not picked, so the tap adds it
                    // instead: tapping a row twice picks it and then drops it.
                    if (!selectedMessages.remove(msg)) {
                        selectedMessages.add(msg);
                    }
                    notifyDataSetChanged();
                    if (itemChangeListener != null) {
                        // The count can reach 0 while selection mode stays on.
                        itemChangeListener.onSelectionCountChanged(selectedMessages.size());
                    }
                } else if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Looks up the row's views once and sets their typefaces, so binding only has to fill in text
     * and images.
     */
    static class ChatHolder extends RecyclerView.ViewHolder {
        RoundImageView headView;
        TextView titleView;
        TextView contentView;
        TextView timeView;
        TextView unreadView;

        ChatHolder(View itemView) {
            super(itemView);
            headView = (RoundImageView) itemView.findViewById(R.id.chat_head_iv);
            titleView = (TextView) itemView.findViewById(R.id.chat_title_tv);
            titleView.setTypeface(MessageUtils.getBoldTypeface());
            contentView = (TextView) itemView.findViewById(R.id.chat_content_tv);
            contentView.setTypeface(MessageUtils.getRegularTypeface());
            timeView = (TextView) itemView.findViewById(R.id.chat_time_tv);
            timeView.setTypeface(MessageUtils.getRegularTypeface());
            unreadView = (TextView) itemView.findViewById(R.id.chat_unread_tv);
        }
    }

    /**
     * The same pattern for message rows; starView is shown when the message is in the collection.
     */
    static class MessageHolder extends RecyclerView.ViewHolder {
        TextView contentView;
        TextView timeView;
        ImageView starView;

        MessageHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.message_content_tv);
            contentView.setTypeface(MessageUtils.getRegularTypeface());
            timeView = (TextView) itemView.findViewById(R.id.message_time_tv);
            timeView.setTypeface(MessageUtils.getRegularTypeface());
            starView = (ImageView) itemView.findViewById(R.id.message_star_iv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Selection events from message rows: onSelectionModeEntered after a long press has picked the
     * first row, and onSelectionCountChanged after each later tap, with the new size.
     */
    public interface ItemChangeListener {
        void onSelectionCountChanged(int count);

        void onSelectionModeEntered(int position);
    }

    /**
     * Told of each position as it is bound.
     */
    public interface ScrollItemListener {
        void onScrollItem(int position);
    }
}
