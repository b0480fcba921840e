/** Stand-in for the growth SDK's keyword event (not the real SDK): the install keyword posted on the event bus. */
package lib.core.growth.event;

public class KeywordEvent {
    public String keyword;

    public KeywordEvent(String keyword) {
        this.keyword = keyword;
    }
}
