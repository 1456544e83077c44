package callback;

import com.example.chaoyun.module.me.vo.ImFavoriteVo;
import com.example.chaoyun.module.me.vo.TextFavoriteListVo;
import com.tencent.qcloud.tim.uikit.modules.vo.VideoListVo;
import com.tencent.qcloud.tuikit.timcommon.vo.ConsultingVo;
import com.tencent.qcloud.tuikit.timcommon.vo.ShareFriendVo;

import java.util.List;

/**
 * The favorites pages (notes, articles, promotion links, pictures/videos, texts) report the items
 * picked for sharing back to CollectActivity, and ask it to leave the edit mode (onInit).
 */
public interface CollectShareListener {

    void onInit();

    void onShareNote(List<VideoListVo.ListBean> listBeans);

    void onShareCollect(List<ConsultingVo> collectVo);

    void onSharePromote(List<ShareFriendVo> collectVo);

    void onSharePictureVideo(List<ImFavoriteVo.ListDTO> collectVo);

    void onShareText(List<TextFavoriteListVo.ListDTO> collectVo);
}
