/*
 * Gson-mapped invitation in the V2 model set. The invited game arrives under the JSON key
 * stepTogether, alongside the invitation id and a user profile. All three are read-only once
 * deserialized.
 */
package com.cyteto.main.model.multiplayer.game;

import com.google.gson.annotations.SerializedName;
import com.cyteto.main.model.user.UserProfile;

import java.io.Serializable;

public class GameInvitationV2Model implements Serializable {
    
    /**
     * The JSON key differs from the field name, so renaming the field is harmless, but changing
     * the annotation value stops the game from being parsed.
     */
    @SerializedName("stepTogether")
    protected GameV2Model game;
    
    @SerializedName("id")
    private long id;
    
    @SerializedName("userProfile")
    private UserProfile userProfile;
    
    public GameInvitationV2Model() {
    }
    
    public GameV2Model getGame() {
        return game;
    }
    
    public long getId() {
        return id;
    }
    
    public UserProfile getUserProfile() {
        return userProfile;
    }
}
