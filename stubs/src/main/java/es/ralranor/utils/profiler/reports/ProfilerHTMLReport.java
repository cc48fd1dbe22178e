/* Stand-in for the maker's library es.ralranor.utils (not the original): written from its callers in this project. */
package es.ralranor.utils.profiler.reports;

import es.ralranor.utils.Profiler;

import java.util.Locale;

/**
 * Writes the timings of a Profiler as an HTML table.
 */
public class ProfilerHTMLReport {

    public String asHTML(Profiler profiler) {
        StringBuilder html = new StringBuilder("<table>\n<tr><th>Key</th><th>Calls</th><th>Total (ms)</th>"
                + "<th>Average (ms)</th><th>Min (ms)</th><th>Max (ms)</th></tr>\n");
        for (Profiler.Entry entry : profiler.getEntries()) {
            html.append("<tr><td>").append(escape(entry.getKey()))
                .append("</td><td>").append(entry.getCount())
                .append("</td><td>").append(format(entry.getTotalMillis()))
                .append("</td><td>").append(format(entry.getAverageMillis()))
                .append("</td><td>").append(format(entry.getMinMillis()))
                .append("</td><td>").append(format(entry.getMaxMillis()))
                .append("</td></tr>\n");
        }
        return html.append("</table>").toString();
    }

    private static String format(double millis) {
        return String.format(Locale.ROOT, "%.3f", millis);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
