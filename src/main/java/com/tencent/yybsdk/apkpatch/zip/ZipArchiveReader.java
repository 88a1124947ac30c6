/*
 * Parses a ZIP archive by memory-mapping parts of it. The constructor finds the
 * end-of-central-directory record, reads every central directory header keyed by file name, then
 * checks each entry's local header against it. After that, lookups give an entry's data offset,
 * its compressed length and an MD5 over its bytes. parseStage records how far parsing got and goes
 * into the message of any IOException the constructor rethrows; on any failure the file is closed
 * before the exception leaves.
 */
package com.tencent.yybsdk.apkpatch.zip;

import com.cynovio.game.runtimebase.util.FileUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;

//
// Zip包读类
//
public class ZipArchiveReader
{
	// 本地文件头
	HashMap<String,LocalFileHeader> localHeaders = new HashMap<String, LocalFileHeader>();

	// 中央目录头
	LinkedHashMap<String, CentralDirectoryHeader> centralHeaders = new LinkedHashMap<String, CentralDirectoryHeader>();

	// 中央目录结束记录
	EndOfCentralDirectory endOfCentralDirectory = new EndOfCentralDirectory();

	// 文件路径
	String filePath = null;

	// 随机读写文件
	public RandomAccessFile randomAccessFile = null;

	// 内存映射文件通道
	private FileChannel fileChannel = null;

	// 解析进度
	private int parseStage = 0;

	//
//    / 构造函数
//
	public ZipArchiveReader(String filePath) throws IOException
	{
		// The three reads must run in this order: central directory parsing needs the offset from
		// the end record, and local headers are found through the central headers.
		try
		{
			this.filePath = filePath;

			randomAccessFile = new RandomAccessFile(filePath, "r");
			fileChannel = randomAccessFile.getChannel();

			// 读取Zip包的中央目录结束记录
			readEndOfCentralDirectory(filePath);

			// 读取Zip包的所有中央目录头
			readCentralDirectory();

			// 读取Zip包的所有本地文件头
			readLocalHeaders();
		}
		catch(IOException e)
		{
			closeQuietly();
			// For example, "proCode=5,..." means the failure came while reading a central header.
			// 0 means it failed before the central directory was mapped, and 7 means it failed
			// while reading local headers.
			IOException ioException = new IOException("proCode=" + parseStage + "," + e.getMessage());
			ioException.setStackTrace(e.getStackTrace());
			throw ioException;
		}
		catch(RuntimeException e)
		{
			closeQuietly();
			throw e;
		}
	}

	private void closeQuietly()
	{
		if (randomAccessFile != null)
		{
			try
			{
				randomAccessFile.close();
			}
			catch (IOException ignored)
			{
			}
		}
	}

	//
//    / 读中央目录头
//
	private void readCentralDirectory() throws IOException
	{
		MappedByteBuffer buffer;
		// Maps from the start of the central directory to the end of the file, so the end record
		// also lies inside this buffer.
		buffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, endOfCentralDirectory.centralDirectoryOffset, fileChannel.size() - endOfCentralDirectory.centralDirectoryOffset);
		parseStage = 4;

		boolean end = false;
		while (buffer.remaining() >= 4 && !end)
		{
			// getInt reads big-endian, so the case constants match the signature bytes in the
			// order they appear in the file. Unknown values are skipped four bytes at a time, and
			// the loop ends at the end record or when fewer than four bytes remain.
			int signature = buffer.getInt();
			switch(signature)
			{
			// 中央目录头签名
			case 0x504B0102:
				{
					// 读取中央目录头
					CentralDirectoryHeader cdfh = new CentralDirectoryHeader();
					parseStage = 5;
					cdfh.read(buffer);

					// 以文件名为键保存中央目录头
					String name = new String(cdfh.fileNameBytes, "UTF-8");
					parseStage = 6;
					// A later header with the same name replaces the earlier one, and
					// LinkedHashMap keeps the first insertion order for iteration.
					centralHeaders.put(name, cdfh);
				}
				break;
			// 中央目录结束记录签名
			case 0x504B0506:
				end = true;
			default:
				break;
			}
		}

		parseStage = 7;
	}

	//
//    / 读中央目录结束记录
//
	private void readEndOfCentralDirectory(String filePath) throws IOException
	{
		// 获取中央目录结束记录的起始位置
		int offset;
		offset = (int) FileUtils.getEndOfCentralDirectoryOffset(filePath);

		// 读取中央目录结束记录
		MappedByteBuffer buffer;
		buffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, offset, fileChannel.size() - offset);
		endOfCentralDirectory.read(buffer);
	}

	//
//    / 根据文件名获取中央目录头
//
	public CentralDirectoryHeader getEntry(String fileName)
	{
		return centralHeaders.get(fileName);
	}

	//
//    / 读本地文件头
//
	public void readLocalHeaders() throws IOException
	{
		for (CentralDirectoryHeader cdfh : centralHeaders.values())
		{
			//
			// 还原本地文件头的数据
			//
			int offset = cdfh.localHeaderOffset;
			MappedByteBuffer buffer;
			// 256 bytes covers the 30-byte fixed header; the name is mapped on its own below.
			buffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, offset, 256);

			// 读取签名（本地文件头签名）
			int signature = buffer.getInt();
			if (signature != 0x504B0304)
			{
				throw new IOException("cdfh offset is error!offset=" + offset);
			}

			LocalFileHeader lfh = new LocalFileHeader(this);

			// Skips the 22 bytes after the signature so the next two reads land on the name and
			// extra-field lengths at header offsets 26 and 28.
			buffer.position(buffer.position() + 22);

			// 读取文件名长度
			lfh.fileNameLength = Utils.toLittleEndian(buffer.getShort());

			// 读取扩展字段域长度
			lfh.extraFieldLength = Utils.toLittleEndian(buffer.getShort());

			// 检查本地文件头的文件名与文件名长度
			if (lfh.fileNameLength < 0)
			{
				// Lengths are read as signed shorts, so values above 32767 come out negative; they
				// are rejected here instead of failing at array creation.
				throw new NegativeArraySizeException("lfh.fileNameLen is negative!");
			}

			if (lfh.extraFieldLength < 0)
			{
				throw new NegativeArraySizeException("lfh.extraFieldLen is negative!");
			}

			// 读文件名
			lfh.fileNameBytes = new byte[lfh.fileNameLength];
			buffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, offset + 30, lfh.fileNameLength);
			buffer.get(lfh.fileNameBytes);
			String fileName = new String(lfh.fileNameBytes, "UTF-8");

			// 检查本地文件头名与中央目录头名是否相同
			String cdfhName = new String(cdfh.fileNameBytes, "UTF-8");
			// A local name that differs from the central directory name throws, which fails the
			// whole constructor.
			if (!fileName.equals(cdfhName))
			{
				throw new IOException("Not equal!,lfh name=" + fileName + ",cdfh name=" + cdfhName);
			}
			localHeaders.put(fileName, lfh);
		}
	}

	//
//    / 根据压缩文件名，获取在zip包里的偏移量
//    / 注意：这里获取偏移值的方法仅仅适用于存储形式的zip包
//    /
//    / @param fileName - 压缩文件名
//    /
//    / @return 压缩文件在zip包里的偏移量（zip文件头为0）
//    /
	public int getFileDataPosition(String fileName) throws FileNotFoundException
	{
		CentralDirectoryHeader cdf = centralHeaders.get(fileName);
		if (cdf == null)
		{
			throw new FileNotFoundException("getFileDataPosition,file cdf not found");
		}

		LocalFileHeader lfh = localHeaders.get(fileName);
		if (lfh == null)
		{
			throw new FileNotFoundException("getFileDataPosition,file lfh not found");
		}

		// Both maps must hold the name. The local header size is added because the data follows
		// the variable-length name and extra field.
		return cdf.localHeaderOffset + lfh.getDataOffset();
	}

	//
//    / 读所有的中央目录头
//
	public LinkedHashMap<String, CentralDirectoryHeader> getEntries()
	{
		return centralHeaders;
	}

	//
//    / 根据压缩文件名，获取压缩文件的长度
//    /
//    / @param fileName - 压缩文件名
//    /
//    / @return 文件长度
//    /
	public int getFileDataLength(String fileName) throws FileNotFoundException
	{
		CentralDirectoryHeader cdfh = getEntry(fileName);
		if (cdfh != null)
		{
			return cdfh.compressedSize; 
		}
		throw new FileNotFoundException("getFileDataLength,file not found");
	}

	//
//    / 关闭资源
//
	public void close() throws IOException
	{
		fileChannel.close();
		randomAccessFile.close();
	}
	/**
	 * 获取压缩文件的MD5，压缩方式为0时返回CRC与原始大小的组合值
	 */
	public String getFileMd5(String fileName) throws IOException
	{
		CentralDirectoryHeader cdfh = this.getEntry(fileName);
		// cdfh is null for an unknown name.
		if (cdfh == null)
		{
			throw new FileNotFoundException("getFileMd5,file not found");
		}
		// For stored entries no data is read: the result is the decimal string of uncompressedSize
		// bitwise-OR crc32, taken from the central header.
		if (cdfh.compressionMethod == 0)
		{
			return String.valueOf(cdfh.uncompressedSize
					| cdfh.crc32);
		}
		else
		{
			java.security.MessageDigest digest;
			try
			{
				digest = java.security.MessageDigest.getInstance("MD5");
			}
			catch (NoSuchAlgorithmException e)
			{
				e.printStackTrace();
				throw new IOException("MD5 is not support");
			}
			int dataLen = this.getFileDataLength(fileName);
			byte[] filecontent = new byte[8 * 1024];
			MappedByteBuffer in;
			int filePosInZip = this.getFileDataPosition(fileName);
			int filePostion = 0;
			// Hashes the compressed bytes in slices of at most 8 KB, each mapped separately; for
			// example, a 20,000-byte entry is read as 8192, 8192 and 3616 bytes.
			while (filePostion < dataLen)
			{
				int sliceLen = dataLen - filePostion;
				if (sliceLen > filecontent.length)
				{
					sliceLen = filecontent.length;
				}
				in = fileChannel.map(
						FileChannel.MapMode.READ_ONLY, filePosInZip
								+ filePostion,
						sliceLen);

				// zip包中处理
				in.get(filecontent, 0, sliceLen);
				digest.update(filecontent, 0, sliceLen);
				filePostion += sliceLen;
			}
			return com.tencent.yybsdk.apkpatch.util.HexUtils.toHexString(digest.digest());
		}
	}
}
