/*
 * Builds the candidate list once in newInstance and keeps selection state on the FriendVo objects
 * themselves. Because of that, the friends list, the adapter rows and report all see the same
 * flags. A row tap, delete and selectedAll each flip flags, refresh the adapter and call report.
 * report recomputes the picked subset and whether every friend is picked, then tells the listener.
 * searchKeyWord only changes which objects the adapter shows, while picking and the all-picked
 * check still run over the full friends list.
 */
package com.example.chaoyun.module.im.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.module.im.ImFragment;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend picker: the list (the contacts, or the members given), filtered by a search word, each
 * row with a check mark. Every change reports the picked friends, whether all are picked, and
 * this picker's type to the screen. The owner id, when given, is left out of the list.
 */
public class HintSideBarFragment extends Fragment {
    /**
     * Set only by newInstance; report skips the callback while it is null.
     */
    private FriendSelectionListener listener;
    /**
     * Passed back unchanged to the listener as hintSideBarType. A value of 1 also switches
     * newInstance into excluding the given members from the contacts.
     */
    private int type;
    /**
     * The full candidate list, fixed after newInstance. Searching narrows only the adapter's own
     * list, never this one.
     */
    private final List<FriendVo> friends = new ArrayList<>();
    private BaseQuickAdapter<FriendVo, BaseViewHolder> adapter;

    public interface FriendSelectionListener {
        void selectedFriend(List<FriendVo> friends, boolean isSelectedAll, int hintSideBarType);
    }

    public static HintSideBarFragment newInstance(FriendSelectionListener listener, int type) {
        // Passes the contacts list object itself. The identity check below then skips the
        // member-exclusion step even when type is 1.
        return newInstance(listener, type, ImFragment.get(), null);
    }

    public static HintSideBarFragment newInstance(FriendSelectionListener listener, int type, List<FriendVo> friendVoList) {
        return newInstance(listener, type, friendVoList, null);
    }

    public static HintSideBarFragment newInstance(FriendSelectionListener listener, int type, List<FriendVo> friendVoList, String ownerId) {
        HintSideBarFragment fragment = new HintSideBarFragment();
        fragment.listener = listener;
        fragment.type = type;
        // An identity comparison: only a list that is a different object from the contacts counts
        // as a member list to exclude.
        if (type == 1 && friendVoList != null && friendVoList != ImFragment.get()) {
            // Inviting into a group: the contacts who are not among the members given.
            List<FriendVo> contacts = new ArrayList<>();
            // Labeled loop: continue contacts moves to the next contact as soon as one member id
            // matches. For example, contacts A, B, C with members B give A, C. The cost is
            // contacts times members.
            contacts:
            for (FriendVo friendVo : ImFragment.get()) {
                for (FriendVo member : friendVoList) {
                    if (member.identifier.equals(friendVo.identifier)) {
                        continue contacts;
                    }
                }
                contacts.add(friendVo);
            }
            friendVoList = contacts;
        }
        if (friendVoList != null) {
            for (FriendVo friendVo : friendVoList) {
                // A null ownerId keeps everyone; otherwise every entry with that identifier is
                // dropped.
                if (ownerId == null || !ownerId.equals(friendVo.identifier)) {
                    // The objects belong to the caller's list or to the contacts, so this clears
                    // flags that an earlier picker left on those same objects.
                    friendVo.isSelected = false;
                    fragment.friends.add(friendVo);
                }
            }
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new BaseQuickAdapter<FriendVo, BaseViewHolder>(R.layout.item_book) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, FriendVo item) {
                // Hides the row layout's letter header, so the rows form a flat list.
                holder.setGone(R.id.tv_book_letter, true);
                holder.setText(R.id.tv_book_name, item.nickName);
                ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_book_head), item.faceUrl);
                // Makes the check mark view visible; its selected state then mirrors isSelected.
                holder.setGone(R.id.iv_book_selected, false);
                holder.getView(R.id.iv_book_selected).setSelected(item.isSelected);
            }
        };
        adapter.setOnItemClickListener((a, v, position) -> {
            // position indexes the adapter's current, possibly filtered, list rather than friends.
            // Both lists hold the same objects, so the flip is seen by report.
            FriendVo friendVo = adapter.getItem(position);
            friendVo.isSelected = !friendVo.isSelected;
            adapter.notifyItemChanged(position);
            report();
        });
        // Hands the adapter a copy, so a later setNewInstance from a search replaces that copy and
        // leaves friends intact.
        adapter.setNewInstance(new ArrayList<>(friends));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    private void report() {
        List<FriendVo> selected = new ArrayList<>();
        for (FriendVo friendVo : friends) {
            if (friendVo.isSelected) {
                selected.add(friendVo);
            }
        }
        if (listener != null) {
            // "All picked" requires a non-empty list, because with zero friends 0 == 0 would
            // otherwise report true. For example, 3 of 3 picked gives true and 2 of 3 gives false.
            listener.selectedFriend(selected, !friends.isEmpty() && selected.size() == friends.size(), type);
        }
    }

    /** Unpicks the friend with this id. */
    public void delete(String identifier) {
        // Clears every entry with that id, not just the first. A null argument matches nothing.
        for (FriendVo friendVo : friends) {
            if (friendVo.identifier != null && friendVo.identifier.equals(identifier)) {
                friendVo.isSelected = false;
            }
        }
        // adapter stays null until onCreateView runs. The flags still change and show once the
        // view is built, and report fires either way.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        report();
    }

    /** Shows only the friends whose name contains the word; an empty word shows all. */
    public void searchKeyWord(String keyWord) {
        List<FriendVo> shown = new ArrayList<>();
        for (FriendVo friendVo : friends) {
            // A case-sensitive substring match on nickName. Friends without a nickname appear only
            // for an empty word, and picked friends hidden by the filter stay picked.
            if (TextUtils.isEmpty(keyWord) || (friendVo.nickName != null && friendVo.nickName.contains(keyWord))) {
                shown.add(friendVo);
            }
        }
        if (adapter != null) {
            adapter.setNewInstance(shown);
        }
    }

    /**
     * Covers the whole list, including rows hidden by the current search.
     */
    public void selectedAll(boolean all) {
        for (FriendVo friendVo : friends) {
            friendVo.isSelected = all;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        report();
    }
}
