/* Stand-in for the maker's library es.ralranor.dgpc.opac (not the original): written from its callers in this project. */
package es.ralranor.dgpc.opac.web.settings;

import java.io.Serializable;

/**
 * Settings of the web application, defined as a Spring bean (rowsPerPage property).
 */
public class OPACSettings implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int DEFAULT_ROWS_PER_PAGE = 10;

    private int rowsPerPage = DEFAULT_ROWS_PER_PAGE;

    /**
     * @return rows shown in each page (or step) of a list.
     */
    public int getRowsPerPage() {
        return rowsPerPage;
    }

    public void setRowsPerPage(final int rowsPerPage) {
        if (rowsPerPage <= 0) {
            throw new IllegalArgumentException("rowsPerPage must be positive: " + rowsPerPage);
        }
        this.rowsPerPage = rowsPerPage;
    }
}
