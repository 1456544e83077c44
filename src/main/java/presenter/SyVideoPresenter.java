package presenter;

import com.example.chaoyun.basic.CommonPresenter;

/**
 * The presenter of the video screens; same requests as CommonPresenter.
 */
public class SyVideoPresenter extends CommonPresenter {
}
