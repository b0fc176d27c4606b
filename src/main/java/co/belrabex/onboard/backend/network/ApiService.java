package co.belrabex.onboard.backend.network;

import f.D;
import f.N;
import f.Q;

import i.b.h_2;
import i.b.j_2;
import i.b.m;
import i.b.o;
import i.b.p;
import i.b.v;

import java.util.Map;

public interface ApiService {

  /**
   * This call sends a "type" part. uploadDocumentWithExtras sends no type and adds an extras map
   * of parts instead.
   */
  @j_2
  @m
  i.b_2<Q> uploadDocument(
      @v String url,
      @h_2 Map<String, String> headers,
      @o D.b_2 imageFront,
      @o D.b_2 imageSelfie,
      @o("type") N type,
      @o("dataLogging") N dataLogging);

  @j_2
  @m
  i.b_2<Q> uploadDocumentWithExtras(
      @v String url,
      @h_2 Map<String, String> headers,
      @o D.b_2 imageFront,
      @o D.b_2 imageSelfie,
      @o("dataLogging") N dataLogging,
      @p Map<String, N> extras);
}
