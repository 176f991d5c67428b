// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.quest;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.data.DataRow;
import java.util.ArrayList;
import java.util.List;

/** A quest row; its milestones are the row's "milestone_ids" and "milestone_states" arrays. */
public final class QuestEntity extends DataRow implements Quest {
    public QuestEntity(DataHolder dataHolder, int row) {
        super(dataHolder, row);
    }

    public QuestEntity(Quest quest) {
        super(quest);
    }

    @Override
    public Quest freeze() {
        return this;
    }

    @Override
    public List<Milestone> zzFI() {
        String[] ids = values.getStringArray("milestone_ids");
        int[] states = values.getIntArray("milestone_states");
        List<Milestone> milestones = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.length; i++) {
            milestones.add(new MilestoneEntity(ids[i], states[i]));
        }
        return milestones;
    }

    @Override
    public String getQuestId() {
        return values.getString("external_quest_id");
    }

    @Override
    public int getState() {
        return values.getInt("quest_state");
    }

    private static final class MilestoneEntity implements Milestone {
        private final String milestoneId;
        private final int state;

        MilestoneEntity(String milestoneId, int state) {
            this.milestoneId = milestoneId;
            this.state = state;
        }

        @Override
        public String getMilestoneId() {
            return milestoneId;
        }

        @Override
        public int getState() {
            return state;
        }
    }
}
