/*
 * Runs each query on a new JDBC connection, opened from the url, user and password that the
 * setters must supply before the first call. A query arrives as an Object array: element 0 is the
 * SQL, and each later element binds in order to the next placeholder. insert and select both go
 * through execute; insert discards the rows it returns.
 */
package core.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/** JDBC to MariaDB. A query is its SQL followed by the values of its ? placeholders. */
public class DBManager {
    private static Logger log = Logger.getLogger(DBManager.class.getName());
    private String url;
    private String user;
    private String password;

    public void insert(Object... query) {
        execute(query);
    }

    public List<Map<String, Object>> select(Object... query) {
        return execute(query);
    }

    /**
     * Builds one LinkedHashMap per result row, keyed by column label in select order, so an AS
     * alias becomes the key. A statement with no result set yields an empty list. On any
     * SQLException it logs and returns the rows gathered so far, so a caller cannot tell a failure
     * from no rows.
     */
    private List<Map<String, Object>> execute(Object[] query) {
        List<Map<String, Object>> rows = new ArrayList<>();
        try (Connection connection = DriverManager.getConnection(url, user, password);
             PreparedStatement statement = connection.prepareStatement((String) query[0])) {
            // Element i binds to parameter i, so query[1] fills the first placeholder.
            for (int i = 1; i < query.length; i++) {
                statement.setObject(i, query[i]);
            }
            if (statement.execute()) {
                ResultSet resultSet = statement.getResultSet();
                while (resultSet.next()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int column = 1; column <= resultSet.getMetaData().getColumnCount(); column++) {
                        row.put(resultSet.getMetaData().getColumnLabel(column), resultSet.getObject(column));
                    }
                    rows.add(row);
                }
            }
        } catch (SQLException e) {
            log.error("sql failed: " + query[0], e);
        }
        return rows;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
