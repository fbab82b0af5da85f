package app.network.api;

import h.c.e.o_2;

import o.d0;
import o.f0;

import r.a0.h_2;
import r.a0.i_2;
import r.a0.l_2;
import r.d_2;

public interface ContentApi {
    @l_2("user.php")
    @i_2({"Content-Type: application/json"})
    d_2<o_2> postUser(@r.a0.a d0 userRequest);

    @l_2("music.php")
    @i_2({"Content-Type: application/json"})
    d_2<o_2> getMusic(@h_2("Authorization") String string);

    @l_2("cover.php")
    @i_2({"Content-Type: application/json"})
    d_2<o_2> getCovers(@h_2("Authorization") String string);

    @l_2("effect.php")
    @i_2({"Content-Type: application/json"})
    d_2<o_2> getEffects(@h_2("Authorization") String string);

    @l_2("sticker.php")
    @i_2({"Content-Type: application/json"})
    d_2<o_2> getStickers(@h_2("Authorization") String string);

    @l_2("update.php")
    d_2<f0> checkUpdate();
}
