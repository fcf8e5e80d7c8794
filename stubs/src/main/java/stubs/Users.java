// Stands in for the user system's own user store: reads the `user` table of the app's MariaDB
// database (the user system and the app share it).
package stubs;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The users of the database, read afresh on each call.
 */
final class Users {

    /** One row of the user table. */
    record User(long id, String account, String name, String mail, String langCode, String mailStatus) {
    }

    private static final String COLUMNS = "SELECT id, account, name, mail, lang_code, mail_status FROM `user`";

    private final String url;

    Users(String database) {
        this.url = "jdbc:mysql://localhost:3306/" + database
                + "?useUnicode=true&characterEncoding=UTF-8&useSSL=false";
    }

    List<User> all() throws SQLException {
        return select(COLUMNS + " ORDER BY id", null);
    }

    /** The user with the id, or null. */
    User byId(long id) throws SQLException {
        List<User> found = select(COLUMNS + " WHERE id = ?", id);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The user with the account, or null. */
    User byAccount(String account) throws SQLException {
        List<User> found = select(COLUMNS + " WHERE account = ?", account);
        return found.isEmpty() ? null : found.get(0);
    }

    private List<User> select(String sql, Object param) throws SQLException {
        List<User> users = new ArrayList<>();
        try (Connection connection = DriverManager.getConnection(url, "idea", "idea");
                PreparedStatement statement = connection.prepareStatement(sql)) {
            if (param != null) {
                statement.setObject(1, param);
            }
            try (ResultSet rs = statement.executeQuery()) {
                while (rs.next()) {
                    users.add(new User(rs.getLong(1), rs.getString(2), rs.getString(3), rs.getString(4),
                            rs.getString(5), rs.getString(6)));
                }
            }
        }
        return users;
    }
}
