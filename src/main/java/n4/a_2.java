package n4;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.Set;

import o4.z_2;

public final class a_2<O extends a_2.c_2> {
    public final String b;
    public final a_3 a;

    /**
     * Keeps the name and the builder; the client key is taken only to fix the client type C.
     */
    public <C extends e_2> a_2(String name, a_3<C, O> clientBuilder, f_2<C> clientKey) {
        this.b = name;
        this.a = clientBuilder;
    }

    public abstract static class a_3<T extends e_2, O> extends d_2<T, O> {
        @Deprecated
        public e_2 a(Context context, Looper looper, p4.d_2 clientSettings, c_2 apiOptions, n4.d_2.a_2 listener, n4.d_2.b_2 serviceCallbacks) {
            return b(context, looper, clientSettings, apiOptions, listener, serviceCallbacks);
        }

        /**
         * A builder must override this or a; if it overrides neither, building a client throws
         * UnsupportedOperationException.
         */
        public e_2 b(Context context, Looper looper, p4.d_2 clientSettings, c_2 apiOptions, o4.c_2 listener, o4.j_2 serviceCallbacks) {
            throw new UnsupportedOperationException("buildClient must be implemented");
        }
    }

    public static final class f_2<C extends e_2> extends b_2<C> {
    }

    public interface e_2 {
        boolean a();

        void b(p4.b_2.c_2 callbacks);

        Set<Scope> c();

        void d(String reason);

        boolean e();

        void f(p4.i_2 broker, Set<Scope> scopes);

        int g();

        boolean h();

        m4.d_2[] i();

        String j();

        String k();

        boolean l();

        void m(z_2 callback);
    }

    public static class b_2<C> {
    }

    public interface c_2 {
        /**
         * Shared options instance; the int given to its constructor is ignored.
         */
        c_3 a = new c_3(0);

        final class c_3 implements c_2 {
            public c_3() {
            }

            public c_3(int value) {
            }
        }

        interface b_2 extends c_2 {
            GoogleSignInAccount b();
        }

        interface a_3 extends c_2 {
            Account a();
        }
    }

    public abstract static class d_2<T, O> {
    }
}
