/*
 * Wraps an ML Kit on-device text recognizer. The constructor picks one of two detector
 * implementations based on the installed Play services version and the options, and b() runs
 * recognition on an input image. Detection is serialized by locking the instance. Each call,
 * success or failure, passes through logDetection, which sends a per-call event, queues an
 * aggregated event on a shared executor and records start and end times.
 */
package app.ocr;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.internal.mlkit_vision_text_common.zzdy;
import com.google.android.gms.internal.mlkit_vision_text_common.zzea;
import com.google.android.gms.internal.mlkit_vision_text_common.zzjz;
import com.google.android.gms.internal.mlkit_vision_text_common.zzka;
import com.google.android.gms.internal.mlkit_vision_text_common.zzlk;
import com.google.android.gms.internal.mlkit_vision_text_common.zzms;
import com.google.android.gms.internal.mlkit_vision_text_common.zzmx;
import com.google.android.gms.internal.mlkit_vision_text_common.zzmz;
import com.google.android.gms.internal.mlkit_vision_text_common.zzni;

import d9.f0_2;

import sc.o_2;
import sc.r_2;

import app.ocr.b_2;
import app.ocr.c_2;
import app.ocr.f_2;
import app.ocr.i_2;
import app.ocr.j_2;

public class OnDeviceTextRecognizer extends sc.f_2 {
    public static final vc.c_2 detectorOptions = vc.c_2.b;
    /**
     * This flag is static, so all instances share it. It is cleared only after a successful
     * detection, and only once that detection has been logged, so the first success reports true.
     */
    public static boolean isFirstDetection = true;
    public static final o_2 detectorKey = new o_2();

    public final f_2 delegate;
    public final wc.c_2 options;

    public final zzmz metricLogger;
    public final zzmx eventSender;

    public OnDeviceTextRecognizer(sc.i_2 dependency, wc.c_2 textRecognizerOptions) {
        super(detectorKey);

        final zzmx eventLogger = zzni.zzb(textRecognizerOptions.a());

        final Context context = dependency.b();
        // The detector implementation depends on the installed Play services version.
        f_2 detector;
        // The implementation built from the context alone is used only when the reported version
        // is below 204700000 and d() on the options is false. Otherwise the other implementation
        // is built with the options.
        if (r6.c_2.b.a(context) < 204700000 && !textRecognizerOptions.d()) {
            detector = new c_2(context);
        } else {
            detector = new b_2(context, textRecognizerOptions);
        }

        this.eventSender = eventLogger;
        this.delegate = detector;
        this.metricLogger = zzmz.zza(sc.i_2.c().b());
        this.options = textRecognizerOptions;
    }

    @Override
    public final Object b(sc.h_2 input) throws oc.a_2 {
        uc.a_2 inputImage = (uc.a_2) input;
        wc.a_2 result;
        synchronized (this) {
            final long elapsedRealtime = SystemClock.elapsedRealtime();
            try {
                result = this.delegate.a(inputImage);
                logDetection(zzjz.NO_ERROR, elapsedRealtime, inputImage);
                isFirstDetection = false;
            } catch (oc.a_2 e) {
                // Error code 14 is logged as a missing model and every other code as unknown. The
                // exception is rethrown after logging, so the caller still sees it.
                logDetection(e.a == 14 ? zzjz.MODEL_NOT_DOWNLOADED : zzjz.UNKNOWN_ERROR, elapsedRealtime, inputImage);
                throw e;
            }
        }
        return result;
    }

    public final void logDetection(final zzjz errorCode, final long detectionStartMs, final uc.a_2 inputImage) {
        final long detectorLatencyMs = SystemClock.elapsedRealtime() - detectionStartMs;
        final j_2 detectEvent = new j_2(this, detectorLatencyMs, errorCode, inputImage);
        this.eventSender.zzf(detectEvent, zzka.ON_DEVICE_TEXT_DETECT);

        zzdy eventBuilder = new zzdy();
        eventBuilder.zza(errorCode);
        eventBuilder.zzb(isFirstDetection);
        zzlk optionsBuilder = new zzlk();
        optionsBuilder.zza(f0_2.U(this.options.b()));
        eventBuilder.zzc(optionsBuilder.zzc());
        final zzea detectionEvent = eventBuilder.zzd();

        final i_2 aggregatedEvent = new i_2(this);
        r_2.INSTANCE.execute(new zzms(
                this.eventSender,
                zzka.AGGREGATED_ON_DEVICE_TEXT_DETECTION,
                detectionEvent,
                detectorLatencyMs,
                aggregatedEvent,
                null));

        // The start time is the wall-clock end minus the measured latency. With a latency of 40
        // and an end time T, the metric receives T minus 40 and T.
        final long elapsedEndMs = System.currentTimeMillis();
        this.metricLogger.zzc(
                this.options.e(),
                errorCode.zza(),
                elapsedEndMs - detectorLatencyMs,
                elapsedEndMs
        );
    }

}
