/*
 * Streams stored idea images, idea item images and session-scoped temporary uploads to the HTTP
 * response, and stores new uploads as temporary files. Request parameters fill the fields through
 * the setters before an action method runs; setIdeaFileType upper-cases its argument before the
 * enum lookup. Each download method gets a file object from FileLogic and hands it to
 * writeFileToOutputStream, which sets headers through setContentType and copies the bytes in
 * 1024-byte chunks. Download methods return null, so the response carries only what was written.
 * Upload methods pass the received file and the session id to FileLogic, delete the received file,
 * and report the outcome as JSON under the "json" result.
 */
package org.elteren.idea.action.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.elteren.idea.action.AbstractAction;
import org.elteren.idea.entity.param.IdeaId;
import org.elteren.idea.logic.file.FileLogic;
import org.elteren.service.entity.file.IdeaFile;
import org.elteren.service.entity.file.IdeaItemFile;
import org.elteren.service.entity.file.IdeaItemTempFile;
import org.elteren.service.entity.file.IdeaTempFile;
import org.elteren.service.entity.type.IdeaFileType;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 登録済みのアイデアに関する画像情報を取得、および仮登録したアイデアに関する画像情報のアップロードと表示を行う クラスです。<br/>
 * アイデアの画像ファイルの取得、また仮登録のアイデアが含まれる外部サイトにおける仮登録アイデアの画像表示を行います。
 */
public class FileAction extends AbstractAction {

	private static final long serialVersionUID = 5734436003898706846L;

	private static final Logger LOGGER = Logger.getLogger(FileAction.class);

	/**
	 * The value InputStream.read returns once the end of the stream is reached.
	 */
	private static final int EOF = -1;

	/**
	 * Size of each chunk copied from the file to the response.
	 */
	private static final int BUFFER_SIZE = 1024;

	private IdeaId ideaId;

	/**
	 * Stays 0 when the request carries no item id.
	 */
	private long itemId;

	private IdeaFileType ideaFileType;

	private String fileName;

	private File uploadFile;

	private String uploadFileContentType;

	private String uploadFileFileName;

	@Autowired
	private FileLogic fileLogic;

	/**
	 * アイデア画像、サムネイル画像を取得します。
	 * 
	 * @return 常にnull
	 */
	public String downloadIdeaImage() {
		// アイデアファイルの取得を行う
		IdeaFile ideaFile = fileLogic.getIdeaFile(ideaId, ideaFileType);
		// 取得したアイデアファイルがサムネイル画像の場合かつサムネイル画像が存在しない場合は元画像のファイルを表示する
		if (IdeaFileType.THUMBNAIL == ideaFileType && !ideaFile.exists()) {
			// A missing thumbnail falls back to the full IMAGE file of the same idea, so the
			// client still receives a picture. ideaFile must be non-null here because exists() is
			// called on it.
			ideaFile = fileLogic.getIdeaFile(ideaId, IdeaFileType.IMAGE);
		}

		// アイデアファイルをレスポンスに書き込む
		try {
			// An IOException is logged and not rethrown, so the client may receive a partial or
			// empty body with no error status.
			this.writeFileToOutputStream(ideaFile);
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
		}

		return null;
	}

	/**
	 * アイデアアイテム画像、サムネイル画像を取得します。
	 * 
	 * @return 常にnull
	 */
	public String downalodIdeaItemImage() {
		// Unlike downloadIdeaImage there is no thumbnail fallback here; ideaId must have been set,
		// or getId throws a NullPointerException.
		IdeaItemFile ideaItemFile = fileLogic.getIdeaItemFile(ideaId.getId(), itemId, fileName, ideaFileType);

		try {
			this.writeFileToOutputStream(ideaItemFile);
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * アイデア一時登録の画像、サムネイルを取得します。
	 * 
	 * @return 常にnull
	 */
	public String downloadTempIdeaImage() {

		// getSession(true) creates a session if none exists; its id is passed with the file name
		// to locate the temporary file.
		HttpSession session = this.getRequest().getSession(true);
		IdeaTempFile tempFile = fileLogic.getIdeaTempFile(fileName, session.getId());

		try {
			this.writeFileToOutputStream(tempFile);
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
		}

		return null;
	}

	/**
	 * 一時登録するアイデアアイテムの画像、サムネイル画像を取得します。
	 * 
	 * @return 常にnull
	 */
	public String downloadTempIdeaItemImage() {
		// Uses the same session-id lookup as downloadTempIdeaImage, but for idea item temporary
		// files.
		HttpSession session = this.getRequest().getSession(true);
		IdeaItemTempFile tempFile = fileLogic.getIdeaItemTempFile(fileName, session.getId());
		try {
			this.writeFileToOutputStream(tempFile);
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * 一時登録するアイデアの画像をアップロードします。
	 * 
	 * @return 常に"json"
	 */
	public String uploadTempIdeaImage() {
		JSONObject obj = new JSONObject();
		try {
			// uploadFile is null when the request carried no file, which is answered with the
			// "error" stream.
			if (this.uploadFile != null) {
				HttpSession session = this.getRequest().getSession(true);
				//　アイデア一時ファイル格納処理を行う
				fileLogic.createIdeaTempFile(uploadFile, uploadFileFileName, session.getId());
				// The received file is deleted after FileLogic has stored it, and delete's return
				// value is ignored. If createIdeaTempFile throws, this delete is skipped.
				uploadFile.delete();
				// The JSON result tells the client which kind of temporary file was stored and
				// under which original file name.
				obj.put("type", "idea");
				obj.put("filename", this.getUploadFileFileName());
				this.setStream(obj, "success");
			} else {
				this.setStream(obj, "error");
			}
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
			this.setStream(obj, "error");
		}
		return "json";
	}

	/**
	 * 一時登録するアイデアアイテムの画像をアップロードします。
	 * 
	 * @return 常に"json"
	 */
	public String uploadTempIdeaItemImage() {
		JSONObject obj = new JSONObject();
		try {
			if (this.uploadFile != null) {
				HttpSession session = this.getRequest().getSession(true);
				//　アイデアアイテムの一時ファイル格納処理を行う
				fileLogic.createIdeaItemTempFile(uploadFile, uploadFileFileName, session.getId());
				// Same sequence as uploadTempIdeaImage, but the file is stored as an idea item
				// temporary file and the type reported is "ideaItem".
				uploadFile.delete();
				obj.put("type", "ideaItem");
				obj.put("filename", this.getUploadFileFileName());
				this.setStream(obj, "success");
			} else {
				this.setStream(obj, "error");
			}
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
			this.setStream(obj, "error");
		}
		return "json";
	}

	/**
	 * 一時ファイルの内容を参照します。
	 * 
	 * @return 常にnull
	 */
	public String tempDownload() {
		// Looks up the same session-scoped temporary file as downloadTempIdeaImage; headers are
		// set here and set again inside writeFileToOutputStream.
		HttpSession session = this.getRequest().getSession(true);
		IdeaTempFile ideaTempFile = fileLogic.getIdeaTempFile(fileName, session.getId());

		// Content Typeをセットする
		setContentType(ideaTempFile, false);

		// レスポンスに書き込む
		try {
			this.writeFileToOutputStream(ideaTempFile);
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
		}

		return null;
	}

	/**
	 * ファイル内容を出力ストリームに書き込みます。
	 * 
	 * @param file
	 *            ファイル
	 * @throws IOException
	 *             入出力エラー
	 */
	private void writeFileToOutputStream(IdeaFile file) throws IOException {

		ServletOutputStream sos = this.getResponse().getOutputStream();
		// A null file writes no headers and no body.
		if (file != null && sos != null) {
			// Content Typeをセットする
			this.setContentType(file, false);

			InputStream fis = null;
			try {
				// The stream opened here is closed in finally even when copying fails; a failure
				// while closing is logged so it does not hide the original exception.
				fis = file.open();
				byte[] buffer = new byte[BUFFER_SIZE];
				int resultLength;
				// Only the bytes actually read are written, so the last chunk can be shorter. A
				// 2500-byte file goes out as 1024, 1024 and 452 bytes.
				while ((resultLength = fis.read(buffer)) != EOF) {
					sos.write(buffer, 0, resultLength);
				}
				sos.flush();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						LOGGER.error(e.getMessage(), e);
					}
				}
			}
		}

	}

	/**
	 * Content Typeをセットします。
	 * 
	 * @param file
	 *            ファイル
	 * @param isThumbnail
	 *            サムネイル表示か否か
	 */
	private void setContentType(IdeaFile file, boolean isThumbnail) {
		HttpServletResponse response = getResponse();
		String fileName = file.getFileName();
		// The extension is the text after the last dot and is compared case-insensitively, so
		// "photo.JPG" matches "jpg". A name without a dot gives lastIndexOf -1, plus 1 is 0, so
		// the whole name becomes the extension: "README" falls through to octet-stream.
		String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
		if ("gif".equalsIgnoreCase(ext)) {
			response.setContentType("image/gif; charset=UTF-8");
		} else if ("jpg".equalsIgnoreCase(ext)) {
			response.setContentType("image/jpeg; charset=UTF-8");
		} else if ("jpeg".equalsIgnoreCase(ext)) {
			response.setContentType("image/jpeg; charset=UTF-8");
		} else if ("png".equalsIgnoreCase(ext)) {
			response.setContentType("image/png; charset=UTF-8");
		} else if ("html".equalsIgnoreCase(ext)) {
			response.setContentType("text/html;charset=UTF-8");
		} else if ("pdf".equalsIgnoreCase(ext)) {
			response.setContentType("application/pdf");
		} else if ("swf".equalsIgnoreCase(ext)) {
			response.setContentType("application/x-shockwave-flash");
		} else {
			// Unrecognized extensions are sent as a binary download with a Content-Disposition
			// header carrying the UTF-8 file name.
			response.setContentType("application/octet-stream; charset=UTF-8");
			String disposition = "attachment";
			// inline is used only when isThumbnail is true; every call in this class passes false,
			// so such files are sent as attachments.
			if (isThumbnail) {
				disposition = "inline";
			}
			try {
				// URLEncoder encodes spaces as "+", which is replaced by "%20" for header
				// percent-encoding: "my file.zip" becomes "my%20file.zip".
				response.setHeader("Content-Disposition",
						disposition + "; filename*=UTF-8''"
								+ URLEncoder.encode(fileName, "UTF-8").replace("+", "%20"));
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always supported by the JVM, so this branch is not expected to run.
				assert false;
			}
		}
		// Content-Length is set from the file size for every content type, including the named
		// ones.
		response.setHeader("Content-Length", Long.valueOf(file.getSize()).toString());
	}

	public String getFileName() {
		return fileName;
	}

	public IdeaId getIdeaId() {
		return ideaId;
	}

	public void setIdeaId(String ideaId) {
		// The id arrives as a string and is converted by IdeaId.create.
		this.ideaId = IdeaId.create(ideaId);
	}

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public IdeaFileType getIdeaFileType() {
		return ideaFileType;
	}

	public void setIdeaFileType(String ideaFileType) {
		// "thumbnail" becomes THUMBNAIL. A name that matches no constant makes valueOf throw
		// IllegalArgumentException, and a null argument throws NullPointerException.
		this.ideaFileType = IdeaFileType.valueOf(ideaFileType.toUpperCase());
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public File getUploadFile() {
		return uploadFile;
	}

	public void setUploadFile(File uploadFile) {
		this.uploadFile = uploadFile;
	}

	public String getUploadFileContentType() {
		return uploadFileContentType;
	}

	public void setUploadFileContentType(String uploadFileContentType) {
		this.uploadFileContentType = uploadFileContentType;
	}

	public String getUploadFileFileName() {
		return uploadFileFileName;
	}

	public void setUploadFileFileName(String uploadFileFileName) {
		this.uploadFileFileName = uploadFileFileName;
	}

}
