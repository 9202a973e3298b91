// Stand-in for SwipeRevealLayout's ViewBinderHelper (not served): keeps each row's open state and
// swipe lock by id across RecyclerView rebinding, and with setOpenOnlyOne(true) closes the other
// rows when one opens.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Unlike the library's helper, there is no saveStates/restoreStates or openLayout/closeLayout
 * here, so open states last only as long as this object.
 */
public class ViewBinderHelper {
    private final Map<String, Boolean> openStates = new HashMap<>();
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private final Set<String> lockedIds = new HashSet<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void bind(SwipeRevealLayout layout, String id) {
        layouts.values().remove(layout);
        layouts.put(id, layout);
        layout.setStateListener(null);
        if (Boolean.TRUE.equals(openStates.get(id))) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.setLockDrag(lockedIds.contains(id));
        layout.setStateListener((changed, open) -> {
            openStates.put(id, open);
            if (open && openOnlyOne) {
                closeOthers(id);
            }
        });
    }

    public void lockSwipe(String... ids) {
        setLock(true, ids);
    }

    public void unlockSwipe(String... ids) {
        setLock(false, ids);
    }

    private void setLock(boolean lock, String... ids) {
        for (String id : ids) {
            if (lock) {
                lockedIds.add(id);
            } else {
                lockedIds.remove(id);
            }
            SwipeRevealLayout layout = layouts.get(id);
            if (layout != null) {
                layout.setLockDrag(lock);
            }
        }
    }

    private void closeOthers(String openId) {
        for (Map.Entry<String, SwipeRevealLayout> entry : layouts.entrySet()) {
            if (!Objects.equals(entry.getKey(), openId)) {
                openStates.put(entry.getKey(), false);
                entry.getValue().close(true);
            }
        }
    }
}
