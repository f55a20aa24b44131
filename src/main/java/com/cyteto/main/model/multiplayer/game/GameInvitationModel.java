/*
 * Pairs the player fields inherited from GamePlayerModel with the game they belong to, which is
 * only read here through getGame.
 */
package com.cyteto.main.model.multiplayer.game;

import java.io.Serializable;

public class GameInvitationModel extends GamePlayerModel implements Serializable {

    protected GameModel game;

    public GameInvitationModel() {
    }

    public GameModel getGame() {
        return game;
    }
}
