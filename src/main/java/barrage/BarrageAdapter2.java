package barrage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.chaoyun.module.live.vo.MessageVo;

import java.util.List;

/**
 * A live room's barrage in a ListView: one line per message, "nick: text", or the reply text of a
 * reply card; the host's own lines are marked. Works on the room's own message list.
 */
public class BarrageAdapter2 extends ArrayAdapter<MessageVo> {
    private String userId;

    public BarrageAdapter2(Context context, List<MessageVo> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    /** The host's id; the host's lines are marked. */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        MessageVo item = getItem(position);
        if (item.liveChatReplyVo != null) {
            view.setText(item.liveChatReplyVo.contents);
        } else if (item.nickName == null || item.nickName.isEmpty()) {
            view.setText(item.text);
        } else {
            view.setText(item.nickName + ": " + item.text);
        }
        view.setSelected(userId != null && userId.equals(item.userID));
        return view;
    }
}
