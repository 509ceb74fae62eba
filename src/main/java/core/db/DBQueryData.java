/*
 * Builds one SQL text together with its ordered bind values, and getData returns them in the
 * Object-array form that DBManager takes. afterData picks the separator: addData calls in a row
 * are joined by commas, and addArgument resets it.
 */
package core.db;

import java.util.ArrayList;
import java.util.List;

/** addData("name", value) adds "`name`=?" and keeps the value for DBManager.insert. */
public class DBQueryData {
    private StringBuilder sql = new StringBuilder();
    private List<Object> values = new ArrayList<>();
    private boolean afterData;

    public DBQueryData clear() {
        sql.setLength(0);
        values.clear();
        afterData = false;
        return this;
    }

    public DBQueryData addArgument(String argument) {
        sql.append(sql.length() == 0 ? "" : " ").append(argument);
        afterData = false;
        return this;
    }

    public DBQueryData addData(String name, Object value) {
        // Example: addArgument("UPDATE user SET"), then addData("a", 1), then addData("b", 2)
        // gives "UPDATE user SET `a`=?, `b`=?" with values 1 and 2.
        sql.append(afterData ? ", `" : " `").append(name).append("`=?");
        values.add(value);
        afterData = true;
        return this;
    }

    public Object[] getData() {
        List<Object> query = new ArrayList<>(values);
        query.add(0, sql.toString());
        return query.toArray();
    }
}
