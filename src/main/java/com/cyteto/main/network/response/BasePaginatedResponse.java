package com.cyteto.main.network.response;

import java.util.List;

/**
 * A response holding one page of items; the summary carries the paging cursor.
 */
public abstract class BasePaginatedResponse<T> extends BaseResponse {

    public abstract List<T> getItems();

    /**
     * The cursor for the next page, or null on the last page.
     */
    public String getNextDate() {
        return summary != null ? summary.nextDate : null;
    }
}
