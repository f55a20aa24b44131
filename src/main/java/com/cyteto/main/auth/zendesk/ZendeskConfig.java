/*
 * Holds eight custom field ids, set once in the constructor. Each getter returns one of them. The
 * fields are primitive long while the getters return Long, so every read autoboxes and never
 * yields null.
 */
package com.cyteto.main.auth.zendesk;

/**
 * Ids of the help desk's custom ticket fields that the app fills in when the user contacts
 * support.
 */
public class ZendeskConfig {
    /**
     * Every field is final, so an instance cannot change after construction.
     */
    private final long appVersionFieldId;
    private final long modelFieldId;
    private final long releaseVersionFieldId;
    private final long emailFieldId;
    private final long uidFieldId;
    private final long companyFieldId;
    private final long companyUidFieldId;
    private final long osFieldId;

    /**
     * The arguments are positional and all of type long, so the compiler cannot catch two swapped
     * ids; keep their order matching the field order.
     */
    public ZendeskConfig(long appVersionFieldId, long modelFieldId, long releaseVersionFieldId,
                         long emailFieldId, long uidFieldId, long companyFieldId,
                         long companyUidFieldId, long osFieldId) {
        this.appVersionFieldId = appVersionFieldId;
        this.modelFieldId = modelFieldId;
        this.releaseVersionFieldId = releaseVersionFieldId;
        this.emailFieldId = emailFieldId;
        this.uidFieldId = uidFieldId;
        this.companyFieldId = companyFieldId;
        this.companyUidFieldId = companyUidFieldId;
        this.osFieldId = osFieldId;
    }

    /**
     * Autoboxed on return: comparing two results with == compares Long objects, which match
     * reliably only within the boxed cache range of -128 to 127, so use equals.
     */
    public Long getAppVersionFieldId() {
        return appVersionFieldId;
    }

    public Long getModelFieldId() {
        return modelFieldId;
    }

    public Long getReleaseVersionFieldId() {
        return releaseVersionFieldId;
    }

    public Long getEmailFieldId() {
        return emailFieldId;
    }

    public Long getUidFieldId() {
        return uidFieldId;
    }

    public Long getCompanyFieldId() {
        return companyFieldId;
    }

    public Long getCompanyUidFieldId() {
        return companyUidFieldId;
    }

    public Long getOsFieldId() {
        return osFieldId;
    }
}
