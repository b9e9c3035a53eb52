/*
 * Wraps one Alibaba OSS client for uploading, downloading, deleting and inspecting objects, and
 * reports results through OssCallback, MetadataCallback or UrlCallback. A model upload runs as a
 * chain. uploadModel puts the main file, CoverUploadCallback handles the cover, and uploadTopic
 * handles the topic file. Each stage adds stored or local byte counts to the model's size.
 * uploadObject targets a different bucket from every other method and is the only one that returns
 * a presigned URL. Most results arrive through SDK callbacks, but doesObjectExist and getSignedUrl
 * wait on the client directly.
 */
package com.draletro.drawcm.util.oss;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.draletro.drawcm.App;
import com.draletro.drawcm.entity.FileModel;
import com.draletro.drawcm.loginAndVip.ApiUrls;
import com.draletro.drawcm.util.FileUtils3;

import draw.dkqoir.qiao.R;

import java.io.File;
import java.io.FileOutputStream;

// 阿里 OSS
public class OssManager {

	/**
	 * Created once in the constructor and shared by every request method.
	 */
	private final OSS client;
	private static final String TAG = "f";

	/**
	 * Holder idiom: the manager, and with it the client, is created on the first getInstance call,
	 * and class initialization ensures that creation happens only once.
	 */
	private static class InstanceHolder {

		private static final OssManager INSTANCE = new OssManager();
	}

	public static OssManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * Filled in by loadCredentials, which the constructor calls before building the credential
	 * provider.
	 */
	private static String accessKeyId = "";
	private static String accessKeySecret = "";

	private OssManager() {
		loadCredentials();

		// The credentials have to be loaded first, because the provider takes the string values
		// that are current at this point.
		OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);

		// Failed requests are retried up to three times. Connecting and socket reads each get 15
		// seconds. HTTP DNS is off, and transfers are checked with CRC64.
		ClientConfiguration conf = new ClientConfiguration();
		conf.setMaxErrorRetry(3);
		conf.setConnectionTimeout(15 * 1000);
		conf.setSocketTimeout(15 * 1000);
		conf.setHttpDnsEnable(false);
		conf.setCheckCRC64(true);

		client = new OSSClient(App.getInstance(), ApiUrls.ossEndpoint, credentialProvider, conf);
	}

	/**
	 * Reads two string resources and removes fixed substrings from each, in the order written,
	 * before the values are used.
	 */
	private void loadCredentials() {
		accessKeyId = App.getInstance().getString(R.string.oss_key1);
		accessKeySecret = App.getInstance().getString(R.string.oss_key2);

		accessKeyId = accessKeyId.replace("29f", "");
		accessKeyId = accessKeyId.replace("uy7", "");

		accessKeySecret = accessKeySecret.replace("iu9", "");
		accessKeySecret = accessKeySecret.replace("Xds", "");
	}

	/**
	 * Final stage of the model upload chain. With no local topic path, a stored topic id only adds
	 * its remote size. With a local path, the file is uploaded under its id, and the local size is
	 * added. Every outcome, including errors, ends in callback.onSuccess.
	 */
	void uploadTopic(final FileModel topic, OssCallback callback) {
		if (TextUtils.isEmpty(topic.getTopicPath())) {
			if (TextUtils.isEmpty(topic.getTopicFileId())) {
				callback.onSuccess();
			} else {
				getObjectMetadata(topic.getTopicFileId(), new MetadataCallback() {
					@Override
					public void onMetadata(ObjectMetadata data) {
						topic.setSize(topic.getSize() + data.getContentLength());
						callback.onSuccess();
					}

					@Override
					public void onError(String msg) {
						callback.onSuccess();
					}
				});
			}
		} else {
			if (TextUtils.isEmpty(topic.getTopicFileId())) {
				// Builds a missing id from the type and the file name, so type 3d with path
				// /x/m.obj gives 3d/topic/m.obj.
				topic.setTopicFileId(
					topic.getType() + "/topic" + topic.getTopicPath().substring(topic.getTopicPath().lastIndexOf("/")));
			}
			uploadFile(topic.getTopicFileId(), topic.getTopicPath(), new OssCallback() {
				@Override
				public void onSuccess() {
					topic.setSize(topic.getSize() + FileUtils3.getFileSizeByPath(topic.getTopicPath()));
					callback.onSuccess();
				}

				@Override
				public void onError(String msg) {
					callback.onSuccess();
				}
			});
		}
	}

	/**
	 * An empty object name or a missing local file returns early after a log line, and the
	 * callback is not called in either case.
	 */
	public void uploadObject(final String object, String localFile,  final UrlCallback callback) {
		OSSLog.logDebug("upload start");
		if (object.equals("")) {
			Log.w(TAG, "ObjectNull");
			return;
		}

		File file = new File(localFile);
		if (!file.exists()) {
			Log.w(TAG, "FileNotExist");
			Log.w(TAG, localFile);
			return;
		}
		OSSLog.logDebug("create PutObjectRequest ");
		// Uses a different bucket from the other methods, with CRC64 checking requested for this
		// put.
		PutObjectRequest put = new PutObjectRequest("circleimg", object, localFile);
		put.setCRC64(OSSRequest.CRC64Config.YES);

		// Progress is only logged and is not passed to the callback.
		put.setProgressCallback((request, currentSize, totalSize) -> {
                Log.d(TAG, "currentSize: " + currentSize + " totalSize: " + totalSize);
            });
		OSSLog.logDebug(" asyncPutObject ");
		client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				Log.d(TAG, "UploadSuccess");
				Log.d(TAG, result.getETag());
				Log.d(TAG, result.getRequestId());
				if (callback != null) {
					try {
						// The URL is presigned for 24 * 60 * 60 = 86400 seconds, which is one day.
						// If signing throws, onFailure is called instead.
						callback.onUrl(client.presignConstrainedObjectURL("circleimg", object, 24 * 60 * 60));
					} catch (ClientException e) {
						callback.onFailure(e.getMessage());
					}
				}
			}

			@Override
			public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
				// 请求异常
				String msg = "请求异常！";
				// The message is overwritten in order, so when both exceptions are present the
				// service message wins. The other failure handlers follow the same pattern.
				if (clientExcepion != null) {
					// 本地异常如网络异常等
					clientExcepion.printStackTrace();
					msg = "客户端异常，请检查网络是否正常！";
				}
				if (serviceException != null) {
					// 服务异常
					logMessage(serviceException.getErrorCode());
					logMessage(serviceException.getRequestId());
					logMessage(serviceException.getHostId());
					logMessage(serviceException.getRawMessage());
					msg = "服务端异常，请联系客服！";
				}
				if (callback != null) {
					callback.onFailure(msg);
				}
			}
		});
	}

	/**
	 * Deletes without reporting any result.
	 */
	public void deleteObject(String object) {
		deleteObjectAsync(object, null);
	}

	/**
	 * An empty name, or an object that does not exist, counts as success and no delete is sent.
	 * The existence check runs synchronously before the asynchronous delete, so this call waits on
	 * the network.
	 */
	public void deleteObjectAsync(String object, final OssCallback callback) {
        if (TextUtils.isEmpty(object)) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            // doesObjectExist returns false on errors, so a failed check also ends in onSuccess
            // with nothing deleted.
            if (doesObjectExist(object)) {
                DeleteObjectRequest delete = new DeleteObjectRequest("geometric-sketchpad", object);
                client.asyncDeleteObject(delete, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {

                    @Override
                    public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                        logMessage("success!");
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(DeleteObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常
                        String msg = "请求异常！";
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                            msg = "客户端异常，请检查网络是否正常！";
                        }
                        if (serviceException != null) {
                            // 服务异常
                            logMessage(serviceException.getErrorCode());
                            logMessage(serviceException.getRequestId());
                            logMessage(serviceException.getHostId());
                            logMessage(serviceException.getRawMessage());
                            msg = "服务端异常，请联系客服！";
                        }
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }
                });
            } else {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }
	}

	/**
	 * Reads the whole object into one array sized by its content length, then writes that array to
	 * localFile. A length of zero or below is reported as a download error. The callback is called
	 * without a null check, so it must not be null.
	 */
	public void downloadFile(String object, String localFile, final OssCallback callback) {
		GetObjectRequest download = new GetObjectRequest("geometric-sketchpad", object);
		client.asyncGetObject(download, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
				@Override
				public void onSuccess(GetObjectRequest request, GetObjectResult result) {
					long length = result.getContentLength();
					if (length > 0) {
						// The length is cast to int, so the object has to fit in a single
						// int-sized array.
						byte[] buffer = new byte[(int) length];
						int readCount = 0;
						// A single read may return fewer bytes than asked, so this loops until the
						// buffer is full or the stream ends.
						while (readCount < length) {
							try {
								int read = result.getObjectContent().read(buffer, readCount, (int) length - readCount);
								if (read < 0) {
									break;
								}
								readCount += read;
							} catch (Exception e) {
								e.printStackTrace();
								OSSLog.logInfo(e.toString());
								break;
							}
						}
						try {
							// The stream is closed whether or not reading finished, and this
							// happens before the short-read check.
							result.getObjectContent().close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A stream that ended early or threw leaves readCount short, and then
						// nothing is written to disk.
						if (readCount < length) {
							callback.onError("下载云文件失败！");
							return;
						}
						try {
							// The inner finally closes the file even if the write fails, and the
							// outer catch then reports a save error.
							FileOutputStream fileOutputStream = new FileOutputStream(localFile);
							try {
								fileOutputStream.write(buffer);
							} finally {
								fileOutputStream.close();
							}
							callback.onSuccess();
						} catch (Exception e) {
							e.printStackTrace();
							OSSLog.logInfo(e.toString());
							callback.onError("下载云文件到本地保存失败！");
						}
					} else {
						callback.onError("下载云文件失败！");
					}
				}

				@Override
				public void onFailure(GetObjectRequest request, ClientException clientException,
						ServiceException serviceException) {
					String msg = "请求异常！";
					if (clientException != null) {
						// 本地异常如网络异常等
						clientException.printStackTrace();
						msg = "客户端异常，请检查网络是否正常！";
					}
					if (serviceException != null) {
						// 服务异常
						logMessage(serviceException.getErrorCode());
						logMessage(serviceException.getRequestId());
						logMessage(serviceException.getHostId());
						logMessage(serviceException.getRawMessage());
						msg = "服务端异常，请联系客服！";
					}
					// Unlike the upload handlers, this handler does not check the callback for
					// null.
					callback.onError(msg);
				}
		});
	}

	/**
	 * Synchronous check on the main bucket. A client or service exception yields false, so callers
	 * cannot tell an absent object from a failed check.
	 */
	public boolean doesObjectExist(String object) {
		try {
			boolean exist = client.doesObjectExist("geometric-sketchpad", object);
			if (exist) {
				logMessage("object exist.");
				return true;
			}
			logMessage("object does not exist.");
		} catch (ClientException e) {
			// 本地异常如网络异常等
			e.printStackTrace();
		} catch (ServiceException e) {
			// 服务异常
			e.printStackTrace();
			logMessage(e.getErrorCode());
			logMessage(e.getRequestId());
			logMessage(e.getHostId());
			logMessage(e.getRawMessage());
		}
		return false;
	}

	/**
	 * Asynchronous head request that fetches only the metadata. The cover and topic steps use its
	 * content length. A null callback is allowed on both the success and failure paths.
	 */
	public void getObjectMetadata(final String object, final MetadataCallback callback) {
		// 创建head object请求
		HeadObjectRequest head = new HeadObjectRequest("geometric-sketchpad", object);
		client.asyncHeadObject(head, new OSSCompletedCallback<HeadObjectRequest, HeadObjectResult>() {

				@Override
				public void onSuccess(HeadObjectRequest request, HeadObjectResult result) {
					// 请求成功
					logMessage("object Size: " + result.getMetadata().getContentLength());
					logMessage("object Content Type: " + result.getMetadata().getContentType());
					if (callback != null) {
						callback.onMetadata(result.getMetadata());
					}
				}

				@Override
				public void onFailure(HeadObjectRequest request, ClientException clientException,
						ServiceException serviceException) {
					String msg = "请求异常！";
					if (clientException != null) {
						// 本地异常如网络异常等
						clientException.printStackTrace();
						msg = "客户端异常，请检查网络是否正常！";
					}
					if (serviceException != null) {
						// 服务异常
						logMessage(serviceException.getErrorCode());
						logMessage(serviceException.getRequestId());
						logMessage(serviceException.getHostId());
						logMessage(serviceException.getRawMessage());
						msg = "服务端异常，请联系客服！";
					}
					if (callback != null) {
						callback.onError(msg);
					}
				}
		});
	}

	public String getSignedUrl(String object) {
		String signedUrl = null;
		try {
			if (doesObjectExist(object)) {
				// Returns a URL valid for 86400 seconds. Null is returned when the object is
				// absent, when the existence check fails, or when signing throws.
				signedUrl = client.presignConstrainedObjectURL("geometric-sketchpad", object, 24 * 60 * 60);
			}
		} catch (ClientException e) {
			e.printStackTrace();
		}
		return signedUrl;
	}

	public void uploadModel(final FileModel model, OssCallback callback) {
		// Starts the upload chain: the main file goes under the model's file id, and
		// CoverUploadCallback continues with the cover and topic steps.
		uploadFile(model.getFileId(), model.getFilePath(), new CoverUploadCallback(this, model, callback));

	}

	public void uploadFile(String object, String localFile, final OssCallback callback) {
		// Asynchronous put to the main bucket. Progress goes to onProgress, and the callback may
		// be null.
		PutObjectRequest put = new PutObjectRequest("geometric-sketchpad", object, localFile);
		put.setProgressCallback((request, currentSize, totalSize) -> {
			onProgress(request, currentSize, totalSize);
		});
		client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

				@Override
				public void onSuccess(PutObjectRequest request, PutObjectResult result) {
					logMessage("UploadSuccess");
					logMessage(result.getETag());
					logMessage(result.getRequestId());
					if (callback != null) {
					    callback.onSuccess();
                    }
				}

				@Override
				public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
					// 请求异常
					String msg = "请求异常！";
					if (clientExcepion != null) {
						// 本地异常如网络异常等
						clientExcepion.printStackTrace();
						msg = "客户端异常，请检查网络是否正常！";
					}
					if (serviceException != null) {
						// 服务异常
						logMessage(serviceException.getErrorCode());
						logMessage(serviceException.getRequestId());
						logMessage(serviceException.getHostId());
						logMessage(serviceException.getRawMessage());
						msg = "服务端异常，请联系客服！";
					}
					if (callback != null) {
					    callback.onError(msg);
                    }
				}
		});
	}

	/**
	 * Receives the bytes sent so far and the total for a running put.
	 */
	private void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
		logMessage("currentSize: " + currentSize + " totalSize: " + totalSize);
	}

	private void logMessage(String msg) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
	}
}
