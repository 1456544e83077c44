/*
 * Carries a notice count, an scid and a header image address, all set by the constructor.
 */
package event;

/**
 * 社交圈新通知.
 */
public class SjqNoticeEvent {
    public int count;
    public String scid;
    public String headerImage;

    public SjqNoticeEvent(int count, String scid, String headerImage) {
        this.count = count;
        this.scid = scid;
        this.headerImage = headerImage;
    }
}
