package com.velvonor.yukan;

class ReconnectErrorListener implements c.a.a.s.a_2 {
    final DisconnectActivity activity;

    ReconnectErrorListener(DisconnectActivity activity) { this.activity = activity; }

    /**
     * Empty body: any c.a.a.x passed here is ignored and has no effect.
     */
    @Override
    public void a(c.a.a.x error) {

    }
}
