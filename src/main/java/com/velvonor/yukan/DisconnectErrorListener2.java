package com.velvonor.yukan;

class DisconnectErrorListener2 implements c.a.a.s.a_2 {
    final DisconnectActivity activity;

    DisconnectErrorListener2(DisconnectActivity activity) { this.activity = activity; }

    @Override
    public void a(c.a.a.x error) {

    }
}
