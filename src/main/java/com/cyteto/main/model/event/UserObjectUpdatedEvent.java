/*
 * Collects which parts of the signed-in user's object changed: a merge builds an empty event,
 * raises one flag per differing part, and readers then ask isAnythingChanged() or
 * isFullObjectChanged().
 */
package com.cyteto.main.model.event;

/**
 * Tells which parts of the signed-in user's object changed. fullObjectChanged means the whole
 * object was replaced; the other flags are set one by one while a profile is merged.
 */
public class UserObjectUpdatedEvent {
    /**
     * Every flag starts false and only ever turns true, since no method clears one.
     */
    private boolean fullObjectChanged;
    private boolean rankChanged;
    private boolean firstNameChanged;
    private boolean lastNameChanged;
    private boolean birthDateChanged;
    private boolean avatarChanged;
    private boolean pointsChanged;
    private boolean cashChanged;
    private boolean anonymousModeChanged;
    private boolean claimsChanged;
    private boolean pluginsChanged;

    public UserObjectUpdatedEvent() {
    }

    /**
     * Passing false leaves the event in the same state as the no-argument constructor.
     */
    public UserObjectUpdatedEvent(boolean fullObjectChanged) {
        this.fullObjectChanged = fullObjectChanged;
    }

    public boolean isFullObjectChanged() {
        return fullObjectChanged;
    }

    /**
     * The per-part flags have no getters of their own and are read only here; for example, an
     * empty event after setPointsChanged() returns true here while isFullObjectChanged() stays
     * false.
     */
    public boolean isAnythingChanged() {
        return fullObjectChanged || rankChanged || firstNameChanged || lastNameChanged
                || birthDateChanged || avatarChanged || pointsChanged || cashChanged
                || anonymousModeChanged || claimsChanged || pluginsChanged;
    }

    /**
     * Calling a setter twice changes nothing, since it only raises its flag.
     */
    public void setRankChanged() {
        rankChanged = true;
    }

    public void setFirstNameChanged() {
        firstNameChanged = true;
    }

    public void setLastNameChanged() {
        lastNameChanged = true;
    }

    public void setBirthDateChanged() {
        birthDateChanged = true;
    }

    public void setAvatarChanged() {
        avatarChanged = true;
    }

    public void setPointsChanged() {
        pointsChanged = true;
    }

    public void setCashChanged() {
        cashChanged = true;
    }

    public void setAnonymousModeChanged() {
        anonymousModeChanged = true;
    }

    public void setClaimsChanged() {
        claimsChanged = true;
    }

    public void setPluginsChanged() {
        pluginsChanged = true;
    }
}
