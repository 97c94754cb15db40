package com.velvonor.yukan;

class DisconnectErrorListener implements c.a.a.s.a_2 {
    final DisconnectActivity activity;

    DisconnectErrorListener(DisconnectActivity disconnectActivity) {
        activity = disconnectActivity;
    }

    @Override
    public void a(c.a.a.x error) {
    }
}
