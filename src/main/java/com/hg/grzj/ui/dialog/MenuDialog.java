/*
 * Builds a dialog that lists arbitrary items in a RecyclerView and reports the tapped one. setList
 * copies the items into the builder's own list and refreshes MenuAdapter. MenuAdapter shows each
 * item with String.valueOf and sends taps to onItemClick, which closes the dialog and hands the
 * position and item to the listener.
 */
package com.hg.grzj.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hg.grzj.R;
import com.hjq.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/** A list of choices with a cancel button; a tap on a choice closes it and reports the choice. */
public final class MenuDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        /**
         * Items are held as Object so any item type can be listed. The listener's T must match
         * what setList was given, since the item is passed unchecked.
         */
        private final List<Object> mData = new ArrayList<>();
        private final MenuAdapter mAdapter = new MenuAdapter();
        @SuppressWarnings("rawtypes")
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.menu_dialog);
            RecyclerView recyclerView = findViewById(R.id.rv_menu_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(mAdapter);
            setOnClickListener(R.id.tv_menu_cancel);
        }

        public Builder setList(List<?> data) {
            // setList replaces the items rather than appending; earlier items are dropped.
            mData.clear();
            mData.addAll(data);
            mAdapter.notifyDataSetChanged();
            return this;
        }

        @SuppressWarnings("rawtypes")
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Cancel closes the dialog without calling the listener.
            if (view.getId() == R.id.tv_menu_cancel) {
                dismiss();
            }
        }

        @SuppressWarnings("unchecked")
        private void onItemClick(int position) {
            // The dialog closes whether or not a listener is set, and before the listener is told.
            dismiss();
            if (mListener != null) {
                mListener.onSelected(getDialog(), position, mData.get(position));
            }
        }

        private final class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item, parent, false);
                return new RecyclerView.ViewHolder(view) {};
            }

            /**
             * Items show their String.valueOf text, so a null item shows as "null".
             */
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(R.id.tv_menu_text)).setText(String.valueOf(mData.get(position)));
                // The position is read when the row is tapped rather than when it is bound, so it
                // matches the row's current place in the list.
                holder.itemView.setOnClickListener(v -> onItemClick(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return mData.size();
            }
        }
    }

    public interface OnListener<T> {

        /** 选择条目时回调 */
        void onSelected(BaseDialog dialog, int position, T data);
    }
}
