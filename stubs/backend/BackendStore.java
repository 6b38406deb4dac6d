// Stand-in for the app's own backend (PipPhotos API): users, e-mailed codes, tokens and orders, kept in memory.
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class BackendStore {

    /** A verification code stays good for ten minutes and is used up by the call that checks it. */
    public static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;

    /** An access token stays good for an hour; the app then asks for a new one with its refresh token. */
    public static final long ACCESS_TOKEN_LIFETIME_MS = 60 * 60 * 1000L;

    public static final class User {
        public final String email;
        public String password;
        public boolean activated;
        public int permissions;

        User(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }

    public static final class Order {
        public final String id;
        public final String email;
        public final String method;
        public final int productId;
        public final String amount;
        /** Billing is not rebuilt: nothing ever pays an order. */
        public final boolean paid = false;

        Order(String id, String email, String method, int productId, String amount) {
            this.id = id;
            this.email = email;
            this.method = method;
            this.productId = productId;
            this.amount = amount;
        }
    }

    private static final class Code {
        final String value;
        final long expiresAt;

        Code(String value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    private static final class AccessToken {
        final String email;
        final long expiresAt;

        AccessToken(String email, long expiresAt) {
            this.email = email;
            this.expiresAt = expiresAt;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, AccessToken> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();

    static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    /** Makes a six-digit code for the address and keeps it; the caller "e-mails" it. */
    public synchronized String issueCode(String email) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(key(email), new Code(code, System.currentTimeMillis() + CODE_LIFETIME_MS));
        return code;
    }

    /** The code last sent to the address and not yet used, or null. */
    public synchronized String lastCode(String email) {
        Code code = codes.get(key(email));
        return code != null && code.expiresAt > System.currentTimeMillis() ? code.value : null;
    }

    /** True when the code is the one last sent to the address; a matching code is used up. */
    public synchronized boolean useCode(String email, String value) {
        Code code = codes.get(key(email));
        if (code == null || code.expiresAt <= System.currentTimeMillis() || !code.value.equals(value)) {
            return false;
        }
        codes.remove(key(email));
        return true;
    }

    public synchronized User findUser(String email) {
        return users.get(key(email));
    }

    /** Adds a user; null when the address is already registered. */
    public synchronized User addUser(String email, String password) {
        if (users.containsKey(key(email))) {
            return null;
        }
        User user = new User(email.trim(), password);
        users.put(key(email), user);
        return user;
    }

    /** Sets a new password; a reset (forgotten password) also ends every session of the user. */
    public synchronized void setPassword(User user, String password, boolean endSessions) {
        user.password = password;
        if (endSessions) {
            dropTokens(user.email);
        }
    }

    /** Issues a new access and refresh token pair: [access, refresh]. */
    public synchronized String[] issueTokens(String email) {
        String access = newToken();
        String refresh = newToken();
        accessTokens.put(access, new AccessToken(key(email), System.currentTimeMillis() + ACCESS_TOKEN_LIFETIME_MS));
        refreshTokens.put(refresh, key(email));
        return new String[]{access, refresh};
    }

    /** The user an unexpired access token belongs to, or null. */
    public synchronized User userForAccessToken(String token) {
        AccessToken access = token != null ? accessTokens.get(token) : null;
        if (access == null || access.expiresAt <= System.currentTimeMillis()) {
            return null;
        }
        return users.get(access.email);
    }

    /** Trades a refresh token for a new pair; the old refresh token is used up. Null when unknown. */
    public synchronized String[] refresh(String refreshToken) {
        String email = refreshToken != null ? refreshTokens.remove(refreshToken) : null;
        if (email == null || !users.containsKey(email)) {
            return null;
        }
        return issueTokens(email);
    }

    /** Every access token given out so far stops working (refresh tokens still do). */
    public synchronized void expireAccessTokens() {
        accessTokens.clear();
    }

    private void dropTokens(String email) {
        String k = key(email);
        for (Iterator<AccessToken> it = accessTokens.values().iterator(); it.hasNext(); ) {
            if (it.next().email.equals(k)) {
                it.remove();
            }
        }
        refreshTokens.values().removeIf(k::equals);
    }

    public synchronized Order addOrder(String email, String method, int productId, String amount) {
        Order order = new Order(newToken().substring(0, 24), email, method, productId, amount);
        orders.add(order);
        return order;
    }

    public synchronized List<Order> orders(String email) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders) {
            if (key(order.email).equals(key(email))) {
                list.add(order);
            }
        }
        return list;
    }

    /** Sets a user's membership; only a test's own call reaches this, no HTTP route does. */
    public synchronized boolean setMembership(String email, boolean activated, int permissions) {
        User user = users.get(key(email));
        if (user == null) {
            return false;
        }
        user.activated = activated;
        user.permissions = permissions;
        return true;
    }

    private String newToken() {
        return UUID.randomUUID().toString().replace("-", "") + Long.toHexString(random.nextLong());
    }
}
