package mvp;

import com.example.chaoyun.basic.CommonPresenter;

/**
 * The presenter of the video list screen; same requests as CommonPresenter.
 */
public class DataPresenter extends CommonPresenter {
}
