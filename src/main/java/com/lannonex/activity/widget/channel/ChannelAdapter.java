/*
 * Keeps two lists, the subscribed channels and the others, copied from the ChannelActionListener,
 * and maps them onto one flat adapter with a header before each list. Every move edits the lists
 * first, sets changed, and then sends a targeted notify so RecyclerView animates the row. save
 * later hands both lists and the changed flag back to the listener. The editing flag controls the
 * delete marks and whether a long press must first enter edit mode, while ItemTouchHelper drags
 * arrive through moveChannel.
 */
package com.lannonex.activity.widget.channel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.bean.plate.Plate;

import java.util.ArrayList;
import java.util.List;
import android.view.View.OnLongClickListener;

/**
 * The channel grid: the "my channels" header, the subscribed channels, the "more channels" header
 * and the other channels. Outside edit mode a tap opens a channel; in edit mode a tap moves a
 * channel across (subscribed to the head of the others, another to the end of the subscribed) and a
 * long press drags a subscribed channel to another place. Fixed channels stay where they are.
 */
public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The dialog holding the grid: where the channels come from and go to. */
    public interface ChannelActionListener {
        /**
         * Read in refresh; the elements are copied into the adapter's own lists, so later moves do
         * not change the returned lists, and a null return would throw.
         */
        List<Plate> getSubscribedPlates();

        List<Plate> getUnsubscribedPlates();

        /**
         * Receives the changed flag and the adapter's live lists, not copies, in display order.
         */
        void saveChannelOrder(boolean isNeedToSave, List<Plate> subscribList, List<Plate> unScribList);

        void onChannelChanged(View view, boolean add, int position);

        void hideChannelDialog(boolean needEventRefreshTab);
    }

    /**
     * View types by flat position: 0 is the first header, 1 to channels.size() are subscribed
     * rows, channels.size() + 1 is the second header, and the rest are other channels.
     */
    static final int TYPE_MY_HEADER = 0;
    static final int TYPE_MY_CHANNEL = 1;
    static final int TYPE_OTHER_HEADER = 2;
    static final int TYPE_OTHER_CHANNEL = 3;

    private final Context context;
    private final ItemTouchHelper itemTouchHelper;
    final ChannelActionListener changeListener;
    /**
     * Element i sits at adapter position i + 1.
     */
    final List<Plate> channels = new ArrayList<Plate>();
    /**
     * Element i sits at adapter position channels.size() + 2 + i, so every change in the
     * subscribed count shifts these rows.
     */
    final List<Plate> otherChannels = new ArrayList<Plate>();
    /**
     * Package-visible; in this class only refresh, enterEditMode and exitEditMode change it.
     */
    boolean editing;
    /**
     * Set by each successful move and reset only by refresh; leaving edit mode keeps it, so save
     * still reports earlier moves.
     */
    private boolean changed;

    public ChannelAdapter(Context context, ItemTouchHelper itemTouchHelper, ChannelActionListener listener) {
        this.context = context;
        this.itemTouchHelper = itemTouchHelper;
        this.changeListener = listener;
        // Fills the lists before the adapter is attached; a null listener leaves both empty, and
        // the grid shows only the two headers.
        refresh();
    }

    /** Reads the channels again from the dialog and leaves edit mode. */
    public void refresh() {
        // Clearing first makes refresh replace the channels instead of appending, so repeated
        // calls do not duplicate them.
        channels.clear();
        otherChannels.clear();
        if (changeListener != null) {
            channels.addAll(changeListener.getSubscribedPlates());
            otherChannels.addAll(changeListener.getUnsubscribedPlates());
        }
        // Resetting changed here drops any unsaved moves; call save before refresh to keep them.
        editing = false;
        changed = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Two header rows besides the channels: 3 subscribed and 2 others give 7 rows.
        return channels.size() + otherChannels.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_MY_HEADER;
        }
        // Reached only for position 1 and above, so with 3 subscribed, positions 1 to 3 are
        // subscribed rows.
        if (position <= channels.size()) {
            return TYPE_MY_CHANNEL;
        }
        // With 3 subscribed, position 4 is the second header, and positions from 5 map to
        // otherChannels index position - 5.
        return position == channels.size() + 1 ? TYPE_OTHER_HEADER : TYPE_OTHER_CHANNEL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case TYPE_MY_HEADER: {
                MyChannelHeaderViewHolder holder = new MyChannelHeaderViewHolder(this,
                        inflater.inflate(R.layout.item_channel_my_header, parent, false));
                holder.editButton.setOnClickListener(new HeaderEditClickListener(this, parent, holder));
                holder.doneButton.setOnClickListener(new HeaderDoneClickListener(holder, this));
                return holder;
            }
            case TYPE_MY_CHANNEL: {
                final ChannelItemHolder holder = new ChannelItemHolder(inflater.inflate(R.layout.item_channel, parent, false));
                holder.itemView.setOnClickListener(new ItemClickListener(this, holder, parent));
                // A long press is the only way a drag starts, since the touch helper's own
                // long-press drag is off; it first switches the grid into edit mode.
                holder.itemView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (!editing) {
                            enterEditMode((RecyclerView) parent);
                        }
                        // fixed is copied in onBindViewHolder from the channel bound last, so a
                        // fixed channel still enters edit mode but is never dragged.
                        if (!holder.fixed) {
                            itemTouchHelper.startDrag(holder);
                        }
                        // Returning true consumes the press, so the row's click listener does not
                        // also fire.
                        return true;
                    }
                });
                return holder;
            }
            case TYPE_OTHER_HEADER:
                // The second header needs no fields or listeners, but RecyclerView.ViewHolder is
                // abstract, so an empty anonymous subclass is used.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_channel_other_header, parent, false)) {
                };
            default: {
                ChannelDragHolder holder = new ChannelDragHolder(inflater.inflate(R.layout.item_channel, parent, false));
                holder.itemView.setOnClickListener(new DragClickListener(this, parent, holder));
                return holder;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, which onCreateViewHolder ties one-to-one to the view type.
        if (holder instanceof MyChannelHeaderViewHolder) {
            ((MyChannelHeaderViewHolder) holder).editButton.setText(editing ? R.string.finish : R.string.edit);
        } else if (holder instanceof ChannelItemHolder) {
            ChannelItemHolder item = (ChannelItemHolder) holder;
            // Subtract 1 for the first header: position 1 is channels.get(0).
            Plate plate = channels.get(position - 1);
            item.fixed = plate.getFixed();
            item.nameView.setText(plate.getPlateName());
            // The delete mark shows only in edit mode and never on a fixed channel.
            item.markView.setVisibility(editing && !item.fixed ? View.VISIBLE : View.GONE);
        } else if (holder instanceof ChannelDragHolder) {
            ChannelDragHolder item = (ChannelDragHolder) holder;
            // Subtract both headers and the subscribed rows: with 3 subscribed, position 5 is
            // otherChannels.get(0); other channels never show the mark.
            item.nameView.setText(otherChannels.get(position - channels.size() - 2).getPlateName());
            item.markView.setVisibility(View.GONE);
        }
    }

    public void enterEditMode(RecyclerView recyclerView) {
        editing = true;
        // rebinds the rows in place (a payload keeps their holders), so a drag a long press starts goes on
        notifyItemRangeChanged(0, getItemCount(), "editing");
    }

    public void exitEditMode(RecyclerView recyclerView) {
        exitEditMode();
    }

    /**
     * A full notifyDataSetChanged rebinds every row without animation and invalidates holder
     * positions, which enterEditMode avoids so a drag it starts can continue.
     */
    public void exitEditMode() {
        editing = false;
        notifyDataSetChanged();
    }

    public boolean hasChanged() {
        return changed;
    }

    /** Hands the channels in their order to the dialog, which keeps them when they changed. */
    public void save() {
        // With a null listener this does nothing, and the moves are kept only in this adapter.
        if (changeListener != null) {
            changeListener.saveChannelOrder(changed, channels, otherChannels);
        }
    }

    /** Moves another channel to the end of the subscribed ones. */
    void swapChannelEnd(RecyclerView.ViewHolder holder) {
        // getAdapterPosition gives the current position; a removed holder yields NO_POSITION (-1),
        // and the range check below rejects it.
        int position = holder.getAdapterPosition();
        // With 3 subscribed, a tap at position 6 gives index 1.
        int index = position - channels.size() - 2;
        if (index < 0 || index >= otherChannels.size()) {
            return;
        }
        // The channel lands after the last subscribed one, at adapter position channels.size()
        // once added; with 3 subscribed it moves from 6 to 4.
        channels.add(otherChannels.remove(index));
        changed = true;
        notifyItemMoved(position, channels.size());
        // The moved row now has a different view type, so it is rebound as a subscribed row rather
        // than kept as it was drawn.
        notifyItemChanged(channels.size());
    }

    /** Moves a channel across: a subscribed one to the head of the others, another to the subscribed ones' end. */
    void swapForwardEnd(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        // Any position outside the subscribed rows, including both headers and NO_POSITION, goes
        // to swapChannelEnd, which ignores anything that is not another channel.
        if (position < 1 || position > channels.size()) {
            swapChannelEnd(holder);
            return;
        }
        // With 3 subscribed, a tap at position 2 removes channels.get(1), leaving 2, so the second
        // header moves to 3 and the channel lands at 4, which is channels.size() + 2.
        otherChannels.add(0, channels.remove(position - 1));
        changed = true;
        notifyItemMoved(position, channels.size() + 2);
        // Rebound under its new view type, which also hides its delete mark.
        notifyItemChanged(channels.size() + 2);
    }

    /** A drag of a subscribed channel over another one (fixed channels keep their place). */
    public boolean moveChannel(int from, int to) {
        // Both arguments are adapter positions and must fall in 1 to channels.size(); a hover over
        // a header, another channel or NO_POSITION is refused, as is any move touching a fixed
        // channel.
        if (from < 1 || to < 1 || from > channels.size() || to > channels.size()
                || channels.get(from - 1).getFixed() || channels.get(to - 1).getFixed()) {
            return false;
        }
        // Removing and then inserting at to - 1 shifts the rows in between by one: from 1 to 3
        // turns [A, B, C] into [B, C, A].
        channels.add(to - 1, channels.remove(from - 1));
        changed = true;
        // Only the two end positions are reported, and RecyclerView slides the rows between them;
        // returning true tells ItemTouchHelper that the swap took place.
        notifyItemMoved(from, to);
        return true;
    }

    /** Slides a picture of the moved channel from where it was to its new place. */
    void animateMove(RecyclerView recyclerView, View moveView, int toLeft, int toTop) {
        // Skips a missing view or one not yet laid out, because createBitmap rejects a zero width
        // or height.
        if (moveView == null || moveView.getWidth() == 0 || moveView.getHeight() == 0) {
            return;
        }
        // Copies the row as it is drawn now, so the picture keeps its look while the real row is
        // rebound or moved.
        Bitmap picture = Bitmap.createBitmap(moveView.getWidth(), moveView.getHeight(), Bitmap.Config.ARGB_8888);
        moveView.draw(new Canvas(picture));
        final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), picture);
        final int fromLeft = moveView.getLeft();
        final int fromTop = moveView.getTop();
        // Offsets are in the grid's coordinates: from left 100 to 400 gives dx 300, and at
        // fraction 0.5 the picture's left is 250.
        final int dx = toLeft - fromLeft;
        final int dy = toTop - fromTop;
        final int width = moveView.getWidth();
        final int height = moveView.getHeight();
        drawable.setBounds(fromLeft, fromTop, fromLeft + width, fromTop + height);
        final RecyclerView parent = recyclerView;
        // The overlay draws above the grid's children without taking part in layout, so the
        // drawable stays visible until it is removed from the overlay.
        parent.getOverlay().add(drawable);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                int left = fromLeft + (int) (dx * fraction);
                int top = fromTop + (int) (dy * fraction);
                drawable.setBounds(left, top, left + width, top + height);
                // Removed on the update whose fraction reaches 1, the end of the 300 ms run.
                if (fraction >= 1f) {
                    parent.getOverlay().remove(drawable);
                }
            }
        });
        animator.start();
    }

    static class MyChannelHeaderViewHolder extends RecyclerView.ViewHolder {
        final ChannelAdapter adapter;
        final TextView editButton;
        final View doneButton;

        MyChannelHeaderViewHolder(ChannelAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            editButton = (TextView) itemView.findViewById(R.id.tv_channel_edit);
            doneButton = itemView.findViewById(R.id.iv_channel_close);
        }
    }

    static class ChannelItemHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final View markView;
        /**
         * Not final: onBindViewHolder copies it from the bound Plate, and the long press reads it
         * to decide whether to drag.
         */
        boolean fixed;

        ChannelItemHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_channel_name);
            markView = itemView.findViewById(R.id.iv_channel_delete);
        }
    }

    static class ChannelDragHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final View markView;

        ChannelDragHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_channel_name);
            markView = itemView.findViewById(R.id.iv_channel_delete);
        }
    }
}
