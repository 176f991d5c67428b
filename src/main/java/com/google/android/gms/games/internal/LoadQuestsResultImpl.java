/*
 * Quest load result that gives the same DataHolder both to GamesDataHolderResult and to its own
 * field, then serves it as a QuestBuffer on request.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.quest.QuestBuffer;
import com.google.android.gms.games.quest.Quests.LoadQuestsResult;

final class LoadQuestsResultImpl extends GamesDataHolderResult implements LoadQuestsResult {
   /**
    * The same reference that was passed to super.
    */
   private final DataHolder a;

   LoadQuestsResultImpl(DataHolder dataHolder) {
      super(dataHolder);
      this.a = dataHolder;
   }

   @Override
   public QuestBuffer getQuests() {
      // Each call builds a new QuestBuffer over the stored DataHolder, so callers get distinct
      // buffers.
      return new QuestBuffer(a);
   }
}
