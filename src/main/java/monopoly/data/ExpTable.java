/*
 * getLevel counts from 1: level 1 returns the first list entry, and level n the entry at index n -
 * 1.
 */
package monopoly.data;

import java.util.List;

public class ExpTable {
    private List<Integer> levels;

    public int getLevel(int level) {
        return levels.get(level - 1);
    }

    public void setLevels(List<Integer> levels) {
        this.levels = levels;
    }
}
