// Stand-in for the Play Games client API type of this name, written from its callers in this project.
package com.google.android.gms.games.quest;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

public final class QuestBuffer extends AbstractDataBuffer {
    public QuestBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    public Quest get(int position) {
        return new QuestEntity(mDataHolder, position);
    }
}
