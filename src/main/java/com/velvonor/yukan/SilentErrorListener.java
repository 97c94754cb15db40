package com.velvonor.yukan;

class SilentErrorListener implements c.a.a.s.a_2 {
    final ProjectTextCallback owner;

    SilentErrorListener(ProjectTextCallback owner) {
        this.owner = owner;
    }

    /**
     * No retry and no UI change; the title keeps whatever value it had.
     */
    @Override
    public void a(c.a.a.x error) {
        // Errors are ignored
    }
}
