/*
 * Runs PushService under Robolectric and checks three things. A new token is stored in Config. A
 * message with a notification part becomes exactly one notification on the "default" channel, and
 * tapping it opens BemVindoActivity with the title, body and type as extras. A data-only message
 * posts nothing.
 */
package com.selrevel.app.userinterface.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.selrevel.app.model.constantes.Config;
import com.selrevel.app.userinterface.activity.BemVindoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    @Test
    public void tokenGuardadoEMensagemViraNotificacaoQueAbreBemVindo() {
        PushService servico = Robolectric.setupService(PushService.class);
        servico.onNewToken("tk-dispositivo");
        assertEquals("tk-dispositivo", new Config(servico).getTokenDispositivo());

        Bundle dados = new Bundle();
        // The gcm.n.* keys give the RemoteMessage a notification part with this title and body,
        // while tipoNotificacao stays a plain data entry.
        dados.putString("gcm.n.e", "1");
        dados.putString("gcm.n.title", "Jogo hoje");
        dados.putString("gcm.n.body", "Portões abrem às 18h");
        dados.putString("tipoNotificacao", "jogo");
        servico.onMessageReceived(new RemoteMessage(dados));

        NotificationManager gerenciador = (NotificationManager) servico.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notificacoes = shadowOf(gerenciador).getAllNotifications();
        assertEquals(1, notificacoes.size());
        Notification notificacao = notificacoes.get(0);
        // Only one notification channel is registered after posting.
        assertEquals("default", notificacao.getChannelId());
        assertEquals(1, gerenciador.getNotificationChannels().size());
        assertEquals("Jogo hoje", notificacao.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Portões abrem às 18h", notificacao.extras.getString(Notification.EXTRA_TEXT));

        // The shadow exposes the intent saved inside the PendingIntent. That intent carries the
        // title, body and data type along to BemVindoActivity.
        Intent aberta = shadowOf(notificacao.contentIntent).getSavedIntent();
        assertEquals(BemVindoActivity.class.getName(), aberta.getComponent().getClassName());
        assertEquals("Jogo hoje", aberta.getStringExtra("notifTitulo"));
        assertEquals("Portões abrem às 18h", aberta.getStringExtra("notifMensagem"));
        assertEquals("jogo", aberta.getStringExtra("tipoNotificacao"));

        Bundle soDados = new Bundle();
        soDados.putString("tipoNotificacao", "jogo");
        // Without any gcm.n.* keys the message has no notification part, so the notification count
        // stays at one.
        servico.onMessageReceived(new RemoteMessage(soDados));
        assertEquals(1, shadowOf(gerenciador).getAllNotifications().size());
    }
}
