/*
 * Sends one of two writes to the server: variant 0 creates a case from a JSON body, and any other
 * variant posts a text item to a community feed. Both build the request, run it on the API
 * executor and wrap the result with the matching mapper; getOfflineMessage picks its text from the
 * same variant. The cache hooks are not overridden, so the inherited defaults return
 * Deferred.empty().
 */
package app.query;

import app.async.Deferred;
import app.async.Promise;
import calls.ApiCall;
import comments.PostCommentMapper;
import app.serialization.JsonMediaType;
import create.CreateCaseMapper;
import app.net.RequestWrapper;
import nv.d0_2;
import nv.g0_2;
import nv.g0_2$a_2$a;
import nv.x_2;
import online.OnlineSource;
import app.ui.options.Options;
import params.CaseWriteRequest;
import params.CreateCaseRequest;
import params.PostCommentRequest;
import remote.ApiClient;
import requests.RequestContext;
import responses.CreateCaseResponse;
import responses.PostCommentResponse;
import app.network3.HttpService;

public class CaseWriteOperation extends OfflineOperation
{		
	/**
	 * Fixed at construction; it decides both the request execute sends and the offline message.
	 */
	public final int variant;
	
	/**
	 * The variant is set after the super call. There is no cached query key, so this operation
	 * never reads from or writes to the local cache.
	 */
	public CaseWriteOperation(CaseWriteRequest request, OnlineSource target, int variant) {
		super(request, /*cached query*/null, target, /*selector*/0);
		this.variant = variant;
	}
	
	@Override
	public Promise buildRequest(RequestContext context, Options options) {
		// Build hooks return null; writes happen only in execute.
		return null;
	}

	@Override
	public Promise buildRequestWith(RequestContext context, Options supplement, Object value) {
		return null;
	}
	
	@Override
	public Promise buildRefresh(HttpService norbeDexQueryRequest, Options options) {
		return null;
	}
	
	@Override
	public Promise execute(OnlineSource source, Options options) {
		switch (variant) {
			case 0: {
				// For variant 0 the options must be a CreateCaseRequest; the default branch needs
				// a PostCommentRequest.
				final CreateCaseRequest newCase = (CreateCaseRequest)options;
				final ApiClient api = source.api;
				
				final x_2.a_2 urlBuilder = api.restUrl().h();
				urlBuilder.c(newCase.path);
				final x_2 url = urlBuilder.e();

				// The body is newCase.fields serialized by api.json and tagged with
				// JsonMediaType.VALUE.
				final g0_2 payload = g0_2.e(JsonMediaType.VALUE, api.json.toJson(newCase.fields));
				final d0_2.a_2 builder = api.newRequest();
				builder.k(url);
				builder.f(payload);
				final d0_2 request = builder.b();
				final ApiCall call = ApiCall.create(api.httpClient, new RequestWrapper(request), CreateCaseResponse.class, api.json);
				final Promise response = api.executor.execute(call);
				final CreateCaseMapper mapper = new CreateCaseMapper(api);
				final Deferred deferred = (Deferred)response;
				return new Deferred.Mapped<>(deferred, mapper);
			}
			default: {
				final PostCommentRequest comment = (PostCommentRequest)options;
				final ApiClient api = source.api;
				final String communityId = comment.communityId;
				
				final x_2.a_2 urlBuilder = api.communitiesUrl().h();
				// The pieces after communitiesUrl() are the community id, chatter and
				// feed-elements, followed by four name and value pairs; subjectId and text come
				// from the request.
				urlBuilder.b(communityId);
				urlBuilder.b("chatter");
				urlBuilder.b("feed-elements");
				urlBuilder.d("feedElementType", "feeditem");
				urlBuilder.d("subjectId", comment.subjectId);
				urlBuilder.d("text", comment.text);
				urlBuilder.d("visibility", "allusers");
				
				// The comment travels in the query parameters, the body stays empty
				final byte[] bodyAsBytes = new byte[0];
				final long offset = 0;
				ov.c_2.c(offset, offset, offset);
				final g0_2$a_2$a payload = new g0_2$a_2$a(bodyAsBytes, null, 0, 0);
				
				final d0_2.a_2 builder = api.newRequest();
				builder.k(urlBuilder.e());
				builder.f(payload);
				// The X-Chatter-Entity-Encoding pair set to false is added only on this branch.
				builder.a("X-Chatter-Entity-Encoding", "false");
				final d0_2 request = builder.b();
				final ApiCall call = ApiCall.create(api.httpClient, new RequestWrapper(request), PostCommentResponse.class, api.json);
				final Promise response = api.executor.execute(call);
				final PostCommentMapper mapper = new PostCommentMapper(api);
				final Deferred deferred = (Deferred)response;
				return new Deferred.Mapped<>(deferred, mapper);
			}
		}
	}
	
	@Override
	public String getOfflineMessage() {
		// Variant 1 and every other non-zero value share the comment message, matching execute's
		// default branch; variant 2, for example, gives Cannot Post Case Comment, Offline.
		switch (variant) {
		case 0: return "Cannot Create Case, Offline";
		case 1: default: return "Cannot Post Case Comment, Offline";
		}
	}
	
}
