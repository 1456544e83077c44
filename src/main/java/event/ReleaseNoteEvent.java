package event;

/**
 * 笔记已发布.
 */
public class ReleaseNoteEvent {
}
