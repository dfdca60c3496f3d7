package com.a.a;

import com.a.a.c.b.a.b;
import com.a.a.c.b.b.h;
import com.a.a.c.b.i;
import com.a.a.d.d;
import com.a.a.d.l;
import com.a.a.g.e;

import java.util.Map;

public final class d_2 {
    i b;
    com.a.a.c.b.a.e c;
    b d;
    h e;
    com.a.a.c.b.c.a_2 f;
    com.a.a.c.b.c.a_2 g;
    com.a.a.c.b.b.a_2.a_3 h;
    com.a.a.c.b.b.i i;
    d j;
    l.a_2 m;
    /**
     * Starts empty; being final, the map itself is never replaced.
     */
    final Map<Class<?>, k<?, ?>> a = new androidx.b.a_2<>();
    int k = 4;
    e l = new e();
}
