package org.elteren.idea;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the test database the webapp under test writes to.
 */
public final class Db {

    private static final String URL = "jdbc:mysql://localhost:3306/idea_test?useUnicode=true&characterEncoding=UTF-8&useSSL=false";

    private Db() {
    }

    /** The first column of every row the query gives, as strings. */
    public static List<String> column(String sql, Object... params) throws SQLException {
        try (Connection connection = DriverManager.getConnection(URL, "idea", "idea");
                PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            List<String> values = new ArrayList<>();
            try (ResultSet rows = statement.executeQuery()) {
                while (rows.next()) {
                    values.add(rows.getString(1));
                }
            }
            return values;
        }
    }

    /** Runs a change behind the app's back. */
    public static void update(String sql, Object... params) throws SQLException {
        try (Connection connection = DriverManager.getConnection(URL, "idea", "idea");
                PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            statement.executeUpdate();
        }
    }

    /** The first column of the first row, or null. */
    public static String value(String sql, Object... params) throws SQLException {
        List<String> values = column(sql, params);
        return values.isEmpty() ? null : values.get(0);
    }
}
