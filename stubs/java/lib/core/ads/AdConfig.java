/** Stand-in for the ad manager's ad configuration (not the real SDK): the list of ad slots. */
package lib.core.ads;

import java.util.List;

public class AdConfig {
    private final List<AdSlot> slots;

    public AdConfig(List<AdSlot> slots) {
        this.slots = slots;
    }

    public int getSlotCount() {
        return slots.size();
    }

    public List<AdSlot> getSlots() {
        return slots;
    }
}
