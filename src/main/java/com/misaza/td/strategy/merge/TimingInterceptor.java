package com.misaza.td.strategy.merge;

import java.io.IOException;

final class TimingInterceptor implements e.E {
    @Override
    public e.P intercept(e.E.a_2 chain) throws IOException {
        e.L request = chain.b();
        long start = System.nanoTime();
        e.P response = chain.a(request);
        long end = System.nanoTime();
        return response;
    }
}
