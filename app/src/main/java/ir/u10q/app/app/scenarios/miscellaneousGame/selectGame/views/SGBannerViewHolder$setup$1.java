package ir.u10q.app.app.scenarios.miscellaneousGame.selectGame.views;

import android.view.View;

import ir.u10q.app.models.jModels.miscellaneousGame.JMiscellaneousGame;

import java.util.List;

import kotlin.jvm.functions.Function2;

/**
 * Click handler for a game banner row; it resolves the game from the holder's position at click
 * time.
 */
public final class SGBannerViewHolder$setup$1 implements View.OnClickListener {
        public final SGBannerViewHolder holder;
        public final List games;
        public final Function2 onGameClick;

        @Override
        public final void onClick(View it) {
            // Subtracts one because adapter row 0 is not a game, so the first game sits at row 1.
            JMiscellaneousGame game = (JMiscellaneousGame) this.games.get(this.holder.getAdapterPosition() - 1);
            // A null progress marks a game that was never started; that flag is the callback's
            // first argument.
            boolean isNotStarted = game.getProgress() == null;

            this.onGameClick.invoke(isNotStarted , game);
        }

        public SGBannerViewHolder$setup$1(SGBannerViewHolder holder, List games, Function2 onGameClick) {
            this.holder = holder;
            this.games = games;
            this.onGameClick = onGameClick;
        }
    }
